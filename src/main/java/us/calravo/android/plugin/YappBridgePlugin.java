/*
 * Bridges named events between the web layer and a native event bus. From JavaScript, triggerEvent
 * posts a YappBridgeEvent on the bus from the UI thread, and register and unregister choose which
 * event names the page wants back. Once the plugin is registered with the bus,
 * handleYappBridgeEvent receives YappBridgeEvents posted to it, whether from the page or from
 * native code. It forwards only the registered names into the web view as a yappbridge window
 * event. Bus registration is posted to the UI thread in initialize and undone in onDestroy,
 * guarded by a flag.
 */
package us.calravo.android.plugin;

import bolts.Task;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.services.bus.YappBridgeEvent;

public class YappBridgePlugin extends YappCordovaPlugin {
  @Inject
  Bus bus;

  /**
   * Set only after the posted registration has run, so onDestroy unregisters only an object the
   * bus actually holds.
   */
  private boolean registeredWithBus = false;
  /**
   * Holds the names the page asked to hear. Because it is a set, registering a name twice stores
   * it once and a single unregister removes it.
   */
  private final Set<String> registeredEvents = new HashSet<>();

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);

    // Events posted before this runnable runs are not delivered to this plugin.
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
      if ("triggerEvent".equals(action)) {
        // Argument 0 is required, and getString throws JSONException if it is absent. The payload
        // and id are optional: optJSONObject gives null when the payload is missing, and the id
        // falls back to optString's default.
        triggerEvent(args.getString(0), args.optJSONObject(1), args.optString(2));
        callbackContext.success();

        return true;
      }
      else if ("register".equals(action)) {
        register(args.getString(0));
        callbackContext.success();

        return true;
      }
      else if ("unregister".equals(action)) {
        unregister(args.getString(0));
        callbackContext.success();

        return true;
      }
      else {
        // Returning false tells Cordova the action is unknown, and Cordova reports an invalid
        // action to the JavaScript caller.
        return false;
      }
    }
    catch (Exception e) {
      Timber.e(e, "Caught exception in YappBridgePlugin while handling `" + action + "` " +
          "with args: " + args.toString());
      // The exception is logged together with the action and arguments, then rethrown so Cordova
      // still sees the failure.
      throw e;
    }

  }

  private void triggerEvent(
      String eventName,
      JSONObject payload,
      String eventID) {
    YappBridgeEvent event = new YappBridgeEvent(eventName, payload, eventID);

    // The post is made from the UI thread rather than from the bridge thread that calls execute.
    Task.UI_THREAD_EXECUTOR.execute(() -> bus.post(event));
  }

  private void register(String eventName) {
    registeredEvents.add(eventName);
  }

  private void unregister(String eventName) {
    registeredEvents.remove(eventName);
  }

  /**
   * Forwards `YappBridgeEvent`s whose name the web layer has registered for to it as a
   * `yappbridge` window event.
   */
  @Subscribe
  public void handleYappBridgeEvent(YappBridgeEvent event) {
    // Unregistered names are dropped silently, so an event the page triggered itself comes back
    // only if the page also registered that name.
    if (!registeredEvents.contains(event.getEventName())) { return; }

    JSONObject wrapper = new JSONObject();

    try {
      JSONObject detail = new JSONObject();
      detail.put("eventName", event.getEventName());
      detail.put("eventId", event.getEventID());
      detail.put("payload", event.getPayload());
      wrapper.put("detail", detail);
    } catch (JSONException e) {
      Timber.e(e);
      return;
    }

    // The wrapper is inlined as JSON text, for example
    // {"detail":{"eventName":"saved","eventId":"7","payload":{}}}. cordova.fireWindowEvent copies
    // its properties onto the window event, so listeners read event.detail.
    sendJavascript("cordova.fireWindowEvent('yappbridge', " + wrapper + ");");
  }

  @Override public void onDestroy() {
    // Guarded because the UI-thread registration may not have run yet when the plugin is
    // destroyed.
    if (registeredWithBus) {
      bus.unregister(this);
      registeredWithBus = false;
    }

    super.onDestroy();
  }
}
