package us.calravo.android.services.routes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import javax.inject.Inject;

import us.calravo.android.dagger.ForActivity;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;

/**
 * A route that installs the last stored private app code after the user clicks the link in the confirmed-email email
 */

public class ConfirmedEmailRoute extends InstallYappRoute {
  private SharedPreferences sharedPreferences;

  @Inject
  public ConfirmedEmailRoute(
  @ForActivity Context context, Store store, YappHost yappHost, Session session, SharedPreferences sharedPreferences) {
    super(context, store, yappHost, session);
    this.sharedPreferences = sharedPreferences;
  }

  @Override
  public void handle(List<String> path) {
    // Reads the last stored private app code; the path argument is ignored.
    String token = sharedPreferences.getString(
            "LAST_PRIVATE_APP_CODE_PREFERENCES_KEY", null);

    // With no stored code the route does nothing and shows nothing to the user.
    if (token != null) {
      installYapp(token);
    }
  }
}
