/*
 * Exposes host-app services to the web layer through Cordova actions: identity lookup and login
 * prompts, renaming, toasts, a loading dialog, a notification check and closing the current yapp.
 * execute dispatches on the action name. Most actions answer success at once, while their UI work
 * is posted to the UI thread or their service call runs on a background task. The two identity
 * actions instead answer later from the callback passed to YappHost.getUserIdentity.
 * requireIdentity may first start the login activity and then report from the injected session.
 * The latest toast and dialog are kept in fields so a newer one, or hideMessage, can cancel them.
 */
package us.calravo.android.plugin;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import bolts.Task;

import com.hwangjr.rxbus.Bus;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.cache.SplashCache;
import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.data.Session;
import us.calravo.android.models.Profile;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.yappcore.YappCoreActivity;

public class YappHostPlugin extends YappCordovaPlugin {
  public interface UserIdentityCallback {
    void callback(Session session, Profile profile);
  }

  // Messages use the long toast duration
  private static final int DEFAULT_TOAST_DURATION = Toast.LENGTH_LONG;

  @Inject
  YappHost yappHost;

  @Inject
  SplashCache splashCache;

  @Inject
  Bus bus;

  @Inject
  Session session;

  /**
   * These are null until the first toast or dialog is shown, hence the null checks before each
   * cancel.
   */
  Toast activeToast;
  ProgressDialog activeProgressDialog;

  private boolean registeredWithBus = false;

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);

    // Registration is posted to the UI thread; the flag lets onDestroy skip unregistering if this
    // runnable never ran.
    cordova.getActivity().runOnUiThread(() -> {
      bus.register(this);
      registeredWithBus = true;
    });
  }

  @Override
  protected void doInjection(YappCordovaPluginComponent component) {
    component.inject(this);
  }

  /**
   * Executes the request.
   *
   * @param action          The action to execute.
   * @param args            The exec() arguments.
   * @param callbackContext The callback context used when calling back into JavaScript.
   * @return Whether the action was valid.
   */
  @Override public boolean execute(
      String action,
      JSONArray args,
      CallbackContext callbackContext) throws JSONException {
    try {
      if ("requireIdentity".equals(action)) {
        // No success is sent here; requireIdentity answers the callback itself once the identity
        // is known.
        requireIdentity(callbackContext);

        return true;
      } else if ("refreshIdentity".equals(action)) {
        refreshIdentity(callbackContext);

        return true;
      } else if ("updateName".equals(action)) {
        String oldName = args.getString(0);
        String newName = args.getString(1);

        // The rename runs on a Bolts background thread, and success is sent without waiting for it
        // to finish.
        Task.callInBackground(() -> {
          yappHost.updateName(oldName, newName);
          return null;
        });

        callbackContext.success();

        return true;
      } else if ("showMessage".equals(action)) {
        showToast(args.getString(0));

        callbackContext.success();

        return true;
      } else if ("showMessageWithDetails".equals(action)) {
        String message = args.getString(0);
        String details = args.getString(1);

        // Message and details share one toast, split by a newline: "Saved" and "2 items" show as
        // two lines.
        showToast(message + "\n" + details);

        callbackContext.success();

        return true;
      } else if ("hideMessage".equals(action)) {
        if (activeToast != null) { activeToast.cancel(); }
        if (activeProgressDialog != null) { activeProgressDialog.cancel(); }

        callbackContext.success();

        return true;
      } else if ("showLoading".equals(action)) {
        cordova.getActivity().runOnUiThread(() -> {
          if (activeProgressDialog != null) { activeProgressDialog.cancel(); }

          // The last argument, true, makes the progress indicator indeterminate, since no progress
          // value is ever set.
          activeProgressDialog = ProgressDialog.show(
              cordova.getActivity(),
              "Loading...",
              "",
              true
          );

          activeProgressDialog.show();
        });

        callbackContext.success();

        return true;
      } else if ("showOfflineMessage".equals(action)) {
        showToast("You are offline...");

        callbackContext.success();

        return true;
      } else if ("getRemoteNotificationsEnabled".equals(action)) {
        // Reads whether notifications are enabled for this app as a whole, not for a single
        // channel.
        boolean enabled = NotificationManagerCompat.from(cordova.getActivity()).areNotificationsEnabled();

        // cordova convention
        callbackContext.success(enabled ? 1 : 0);

        return true;
      } else if ("closeYapp".equals(action)) {
        ((YappCoreActivity) cordova.getActivity()).requestTransitionFromShowingYappToShowingGrid();

        callbackContext.success();

        return true;
      } else {
        // Unknown actions return false, so Cordova reports them as invalid.
        return false;
      }
    } catch (Exception e) {
      Timber.e(e, "Caught exception in YappHostPlugin while handling `" + action + "` " +
          "with args: " + args.toString());
      // The exception is logged with the action and arguments, then rethrown so Cordova still sees
      // the failure.
      throw e;
    }

  }

  /**
   * Replaces any toast showing. Plugin calls arrive on the web view's bridge thread, so the toast
   * is made on the UI thread.
   */
  private void showToast(String text) {
    cordova.getActivity().runOnUiThread(() -> {
      // Cancelling first keeps toasts from queuing one after another, so only the newest text
      // shows.
      if (activeToast != null) { activeToast.cancel(); }

      activeToast = Toast.makeText(cordova.getActivity(), text, DEFAULT_TOAST_DURATION);
      activeToast.show();
    });
  }

  private void refreshIdentity(CallbackContext context) {
    yappHost.getUserIdentity((session, profile) -> {
      // A logged-out session is not an error here. The page gets OK with an empty object, while a
      // logged-in session gets its serialized identity.
      if (session.isLoggedIn()) {
        try {
          PluginResult result = new PluginResult(PluginResult.Status.OK, session.serializedIdentity());
          context.sendPluginResult(result);
        } catch (JSONException e) {
          Timber.e(e);
          // A serialization failure is reported as ERROR carrying the exception message.
          PluginResult result = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
          context.sendPluginResult(result);
        }
      } else {
        PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject());
        context.sendPluginResult(result);
      }
    });
  }

  private void requireIdentity(CallbackContext context) {
    yappHost.getUserIdentity((session, profile) -> {
      // Logged-in users are answered at once; otherwise a short toast explains why and the login
      // activity opens.
      if (session.isLoggedIn()) {
        sendRequireIdentityResult(context);
      } else {
        // Showing the toast and starting the auth activity are both posted to the UI thread.
        cordova.getActivity().runOnUiThread(() -> {
          Toast.makeText(cordova.getActivity(), "Create an account or Log in to post", Toast.LENGTH_SHORT).show();
          ((YappCoreActivity) cordova.getActivity())
              .startAuthActivity()
              .handle((loggedInSession, error) -> {
                // Runs whether login completed or ended with an error. The result method rechecks
                // the injected session, so the page gets either the identity or "Not logged in".
                sendRequireIdentityResult(context);
                // The returned session only satisfies handle's function type; nothing in this
                // class reads it.
                return this.session;
              });
        });
      }
    });
  }

  private void sendRequireIdentityResult(CallbackContext context) {
    // Checks the injected session rather than a value passed in, so the immediate path and the
    // after-login path both judge the same object.
    if (session.isLoggedIn()) {
      try {
        PluginResult result = new PluginResult(PluginResult.Status.OK, session.serializedIdentity());
        context.sendPluginResult(result);
      } catch (JSONException e) {
        Timber.e(e);
        PluginResult result = new PluginResult(PluginResult.Status.ERROR, e.getMessage());
        context.sendPluginResult(result);
      }
    } else {
      PluginResult result = new PluginResult(PluginResult.Status.ERROR, "Not logged in");
      context.sendPluginResult(result);
    }
  }

  @Override public void onDestroy() {
    // Unregister only if the UI-thread registration ran.
    if (registeredWithBus) {
      bus.unregister(this);
      registeredWithBus = false;
    }
    super.onDestroy();
  }
}
