/*
 * Hosts the add-yapp flow. It sets up a collapsing toolbar bound to the navigation graph, then
 * injects its Session. If it was started with a serialized PrivateAppInstallFailed extra, it
 * routes straight to the matching blocked-app screen through BlockedAppNavigator. It also builds
 * the Dagger component that its fragments use to inject themselves in `onAttach`. React Native
 * back presses that the script side does not consume fall through to the platform's default back
 * handling.
 */
package us.calravo.android.ui.addyapp;

import android.content.Intent;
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

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.dagger.AddYappActivityComponent;
import us.calravo.android.dagger.AddYappActivityModule;
import us.calravo.android.dagger.DaggerAddYappActivityComponent;
import us.calravo.android.data.Session;

public class AddYappActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
  /**
   * Key under which a launcher must put a PrivateAppInstallFailed. Any other Serializable type
   * stored under this key makes the cast in `onCreate` throw ClassCastException.
   */
  public static final String INSTALL_FAILURE_INTENT_EXTRA = "InstallFailedException";
  private CollapsingToolbarLayout collapsingToolbarLayout;
  @Inject Session session;
  private NavController navController;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The order matters. The NavController has to exist and `session` has to be injected before
    // the intent check, because BlockedAppNavigator uses both and reads the login state as soon as
    // `navigate` runs.
    setupToolbarAndNavigation();
    performInjections();

    Intent intent = getIntent();
    // Without the extra, the activity simply starts at the graph's start destination.
    if (intent != null && intent.hasExtra(INSTALL_FAILURE_INTENT_EXTRA)) {
      PrivateAppInstallFailed exception =
          (PrivateAppInstallFailed) intent.getSerializableExtra(INSTALL_FAILURE_INTENT_EXTRA);
      BlockedAppNavigator blockedAppNavigator =
          new BlockedAppNavigator(navController, session, exception);
      blockedAppNavigator.navigate();
    }
  }

  private void setupToolbarAndNavigation() {
    setContentView(R.layout.activity_add_yapp);
    final Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);
    collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
    collapsingToolbarLayout.setCollapsedTitleTypeface(TyperRoboto.ROBOTO_BOLD());
    collapsingToolbarLayout.setExpandedTitleTypeface(TyperRoboto.ROBOTO_BOLD());

    // Works only after `setContentView`, because the nav host fragment is looked up in the
    // inflated layout.
    navController = Navigation.findNavController(this, R.id.add_yapp_nav_host_fragment);
    // Using the whole graph for the configuration treats only its start destination as top level,
    // so every other screen gets an Up arrow.
    final AppBarConfiguration appBarConfiguration =
        new AppBarConfiguration.Builder(navController.getGraph()).build();
    NavigationUI.setupWithNavController(
        collapsingToolbarLayout, toolbar, navController, appBarConfiguration);
  }

  public CollapsingToolbarLayout getCollapsingToolbarLayout() {
    return collapsingToolbarLayout;
  }

  private void performInjections() {
    getAddYappActivityComponent().inject(this);
  }

  /**
   * Builds a fresh component on every call, from the application component plus a module holding
   * this activity. Each fragment's `inject` therefore gets its own component, and any binding
   * scoped to this component is not shared between calls.
   */
  public AddYappActivityComponent getAddYappActivityComponent() {
    YappCoreApplication application = ((YappCoreApplication) getApplication());
    return DaggerAddYappActivityComponent.builder()
        .applicationComponent(application.getAppComponent())
        .addYappActivityModule(new AddYappActivityModule(this))
        .build();
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // Runs the platform's default back behaviour, as React Native requires once it has not handled
    // the press itself.
    super.onBackPressed();
  }
}
