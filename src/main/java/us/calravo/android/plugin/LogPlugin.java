/*
 * Writes log lines sent from the web view to Timber under the tag "WebView". The "log" action
 * takes a message and an optional JSON object payload; every other action returns false.
 */
package us.calravo.android.plugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;

public class LogPlugin extends YappCordovaPlugin {
    private static final String TAG = "WebView";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if ("log".equals(action)) {
            log(args);
            return true;
        } else {
            return false;
        }
    }

    private void log(JSONArray args) {
        if (args.length() == 0) {
            Timber.tag(TAG).i("Log from webview with no parameters");
        } else {
            String firstArg = args.optString(0);
            if (firstArg != null) {
                // The payload is added only when a second argument exists and is a JSON object;
                // for example ["saved", 3] logs just "saved".
                if (args.length() > 1 && args.optJSONObject(1) != null) {
                    Timber.tag(TAG).i("%s\nPayload: %s", firstArg, args.optJSONObject(1).toString());
                } else {
                    Timber.tag(TAG).i("%s",firstArg);
                }
            } else {
                Timber.tag(TAG).i("Log from webview with unexpected type as first parameter. Args are: %s", args.toString());
            }
        }
    }

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
    }
}
