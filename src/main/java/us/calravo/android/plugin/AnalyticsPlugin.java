/*
 * Forwards analytics events and user identities from the web layer to an injected AnalyticsQueue.
 * execute dispatches "record" and "identify" to helpers that read positional arguments and call
 * the queue, then reports success either way.
 */
package us.calravo.android.plugin;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.dagger.YappCordovaPluginComponent;

public class AnalyticsPlugin extends YappCordovaPlugin {
    @Inject AnalyticsQueue analyticsQueue;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if ("record".equals(action)) {
            record(args);
            // Success is sent even when record swallowed a JSONException from bad arguments, so
            // the caller cannot tell a dropped event from a recorded one.
            callbackContext.success();
            return true;
        } else if ("identify".equals(action)) {
            identify(args);
            callbackContext.success();
            return true;
        }

        return false;
    }

    private void record(JSONArray args) {
        try {
            // Expects args as [eventName, propertiesObject]. A missing or wrong-typed entry throws
            // here, and nothing reaches the queue.
            String eventName = args.getString(0);
            JSONObject properties = args.getJSONObject(1);
            analyticsQueue.record(eventName, properties);
        } catch (JSONException e) {
            // noop
        }
    }

    private void identify(JSONArray args) {
        try {
            // Expects args as [userIdentifier]. If it is missing, identify is skipped without any
            // signal to the page.
            String userIdentifier = args.getString(0);
            analyticsQueue.identify(userIdentifier);
        } catch (JSONException e) {
            // noop
        }
    }
}
