/*
 * Gives JavaScript two actions. "report" returns the device log text from LogCat.getLogCat as a
 * string result. "upload" passes the report id from the first argument to LogCatUploader and
 * reports success once upload returns. Any other action returns false.
 */
package us.calravo.android.plugin;

import android.app.Activity;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import us.calravo.android.logcat.LogCatUploader;
import us.calravo.android.util.LogCat;

public class LogCatPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("report".equals(action)) {
            gatherLogCat(callbackContext);
            return true;
        } else if ("upload".equals(action)) {
            // The upload runs on the thread that called execute, so success is sent only after it
            // completes; an IOException or InterruptedException returns false and the callback is
            // never called.
            Activity activity = cordova.getActivity();
            LogCatUploader uploader = new LogCatUploader(activity);
            String freezeReportId = args.getString(0);
            try {
                uploader.upload(freezeReportId);
            } catch (IOException | InterruptedException ignored) {
                return false;
            }
            callbackContext.success();
            return true;
        } else {
            return false;
        }
    }

    public void gatherLogCat(CallbackContext callbackContext) {
        try {
            // A read failure is not thrown; it becomes an ERROR result whose text ends with the
            // exception message.
            callbackContext.sendPluginResult(
                    new PluginResult(
                            PluginResult.Status.OK,
                            LogCat.getLogCat()));
        } catch (IOException e) {
            callbackContext.sendPluginResult(
                    new PluginResult(
                            PluginResult.Status.ERROR,
                            "LogCat gathering failed: " + e.getMessage()));
        }
    }

}
