/*
 * Hosts the authentication navigation graph inside a collapsing toolbar and acts as the back-press
 * fallback for React Native views. onCreate first inflates the layout and graph. If the launching
 * intent asks for it, the graph starts at the log-in screen instead. Only then does onCreate build
 * a Dagger component and inject the activity. getAuthActivityComponent is public, so other callers
 * can build a component wired to this activity.
 */
package us.calravo.android.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rhexgomez.typer.roboto.TyperRoboto;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.AuthActivityComponent;
import us.calravo.android.dagger.AuthActivityModule;
import us.calravo.android.dagger.DaggerAuthActivityComponent;

public class AuthActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Boolean intent extra. When it is true, the graph starts at logInFragment instead of the
     * start destination declared in the graph.
     */
    public static final String START_AT_LOG_IN_EXTRA_KEY = "startAtLogIn";

    public static final String PRIVATE_APP_NAME_EXTRA_KEY = "PRIVATE_APP_NAME";
    public static final String PRIVATE_APP_EMAIL_EXTRA_KEY = "PRIVATE_APP_EMAIL";

    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and navigation are set up before injection, so injected fields are not yet
        // available while setupToolbarAndNavigation runs.
        setupToolbarAndNavigation();
        performInjections();
    }

    private void setupToolbarAndNavigation() {
        setContentView(R.layout.activity_auth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setCollapsedTitleTypeface(TyperRoboto.ROBOTO_BOLD());
        collapsingToolbarLayout.setExpandedTitleTypeface(TyperRoboto.ROBOTO_BOLD());

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.auth_nav_host_fragment);
        NavController navController = navHostFragment.getNavController();
        NavInflater navInflater = navController.getNavInflater();
        // The graph is inflated by hand so its start destination can be changed before setGraph.
        // setGraph navigates to whatever start destination is set at that moment.
        NavGraph navGraph = navInflater.inflate(R.navigation.auth_nav_graph);

        Intent intent = getIntent();
        // A missing intent or a missing extra counts as false, so the declared start destination
        // is kept.
        if (intent != null && intent.getBooleanExtra(START_AT_LOG_IN_EXTRA_KEY, false)) {
            navGraph.setStartDestination(R.id.logInFragment);
        }

        navController.setGraph(navGraph);
        // Built after setGraph, so the top-level destination is the start that was actually
        // chosen, and no Up arrow is shown there.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(collapsingToolbarLayout, toolbar, navController, appBarConfiguration);
    }

    private void performInjections() {
        getAuthActivityComponent().inject(this);
    }

    public AuthActivityComponent getAuthActivityComponent() {
        YappCoreApplication application = (YappCoreApplication) getApplication();
        // Builds a new component on every call, so each caller gets its own instances of any
        // activity-scoped bindings. The cast requires the application to be a YappCoreApplication;
        // otherwise it throws ClassCastException.
        return DaggerAuthActivityComponent.builder()
                .applicationComponent(application.getAppComponent())
                .authActivityModule(new AuthActivityModule(this))
                .build();
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
