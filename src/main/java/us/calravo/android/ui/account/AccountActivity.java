/*
 * Hosts the account screens. It inflates a layout with a collapsing toolbar and ties that toolbar
 * to the navigation host, so destination changes drive the title and the Up button. It also builds
 * the Dagger component that both it and its fragments use for injection. Back presses that React
 * Native passes back to it go to the framework's default handling.
 */
package us.calravo.android.ui.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rhexgomez.typer.roboto.TyperRoboto;

import java.util.concurrent.Executor;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.AccountActivityComponent;
import us.calravo.android.dagger.AccountActivityModule;
import us.calravo.android.dagger.DaggerAccountActivityComponent;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.data.Session;

public class AccountActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    /**
     * A result code that differs from the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_LOGGED_OUT = 101;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Inject
    @ForUIThread
    Executor uiThreadExecutor;

    @Inject
    Session yappSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are set before the framework
        // restores any saved fragments.
        getAccountActivityComponent().inject(this);
        super.onCreate(savedInstanceState);
        setupToolbarAndNavigation();
        performInjections();
    }

    /**
     * setContentView must run first, because every lookup below searches the inflated layout.
     * Building the AppBarConfiguration from the graph makes the graph's start destination
     * top-level, so no Up arrow shows there.
     */
    private void setupToolbarAndNavigation() {
        setContentView(R.layout.activity_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setCollapsedTitleTypeface(TyperRoboto.ROBOTO_BOLD());
        collapsingToolbarLayout.setExpandedTitleTypeface(TyperRoboto.ROBOTO_BOLD());
        NavController navController = Navigation.findNavController(this, R.id.account_nav_host_fragment);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(collapsingToolbarLayout, toolbar, navController, appBarConfiguration);
    }

    private void performInjections() {
        getAccountActivityComponent().inject(this);
    }

    /**
     * Builds a new component on every call, from the application's component plus a module holding
     * this activity. It throws ClassCastException if the Application is not YappCoreApplication.
     */
    public AccountActivityComponent getAccountActivityComponent() {
        YappCoreApplication app = (YappCoreApplication)getApplication();
        return DaggerAccountActivityComponent.builder()
                .applicationComponent(app.getAppComponent())
                .accountActivityModule(new AccountActivityModule(this))
                .build();
    }

    /**
     * Returns null until onCreate has run setupToolbarAndNavigation; fragments use it to set their
     * own titles.
     */
    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    /**
     * React Native's DefaultHardwareBackBtnHandler calls this when JavaScript does not handle a
     * back press. It goes to the framework's default back behaviour.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
