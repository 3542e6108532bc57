/*
 * Runs the welcome tour. It injects its SharedPreferences, shows a ViewPager of pages from
 * WelcomePagerAdapter with a styled circle indicator, and wires two tour buttons. Each button sets
 * its own result code for the caller, marks the tour as seen in preferences, and closes the
 * activity with no animation.
 */
package us.calravo.android.ui.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.ActivityModule;
import us.calravo.android.dagger.DaggerActivityComponent;

public class WelcomePagerActivity extends AppCompatActivity {

    /**
     * These are the result codes handed back to the starting activity, so it can tell which tour
     * button was pressed.
     */
    public static final int RESULT_DOWNLOAD_EXISTING = 102;
    public static final int RESULT_CREATOR_SIGN_IN = 103;

    @Inject
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState){
        YappCoreApplication app = (YappCoreApplication) getApplication();
        DaggerActivityComponent.builder().applicationComponent(app.getAppComponent()).activityModule(new ActivityModule(this)).build()
            .inject(this);
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView; calling
        // this after it would throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.welcome_pager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));

        WelcomeCirclePageIndicator circle = (WelcomeCirclePageIndicator)
                findViewById(R.id.indicator);
        styleIndicator(circle);

        circle.setViewPager(pager);

        setupTourButtons();
    }

    /**
     * Colours come from resources, while the stroke width 1 and radius 20 are passed as plain
     * numbers with no density scaling applied here.
     */
    public void styleIndicator (WelcomeCirclePageIndicator circle){

        circle.setFillColor(getResources().getColor(R.color.welcome_pager_circle_blue));
        circle.setPageColor(getResources().getColor(R.color.welcome_pager_background));
        circle.setBackgroundColor(getResources().getColor(R.color.welcome_pager_background));
        circle.setStrokeWidth(1);
        circle.setStrokeColor(getResources().getColor(R.color.welcome_pager_circle_blue));
        circle.setRadius(20);
    }

    private void setupTourButtons() {
        Button downloadExisting = (Button) findViewById(R.id.tour_button_download_existing);
        Button signIn = (Button) findViewById(R.id.tour_button_sign_in);
        downloadExisting.setOnClickListener(v -> {
            // The result is set before finishing so that the chosen code, 102 here or 103 for
            // sign-in, is the one the caller receives.
            setResult(RESULT_DOWNLOAD_EXISTING);
            tappedTourButton();
        });

        signIn.setOnClickListener(v -> {
            setResult(RESULT_CREATOR_SIGN_IN);
            tappedTourButton();
        });
    }

    private void tappedTourButton() {
       storeWelcomePagesSeenFlag();
       finishWithoutTransitions();
    }

    private void storeWelcomePagesSeenFlag() {
        // Sets firstRun to false with apply(), which saves in the background, so the activity can
        // finish without waiting for the write.
        sharedPreferences.edit()
            .putBoolean("firstRun", false)
            .apply();
    }

    public void finishWithoutTransitions() {
        finish();
        // Passing 0, 0 right after finish() removes the exit animation.
        overridePendingTransition(0, 0);
    }
}
