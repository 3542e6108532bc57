/*
 * Lets the web layer request an image through an injected MediaChooser and returns the chosen
 * image's Uri. beginImageCapture stores the callback, registers the plugin for activity results,
 * attaches a listener and shows the chooser on the UI thread. The listener's outcomes go to
 * sendSuccessPayload or sendErrorPayload, each of which answers once and then clears the stored
 * callback.
 */
package us.calravo.android.plugin;

import android.net.Uri;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.services.MediaChooser;

public class ImageCapturePlugin extends YappCordovaPlugin {

    /**
     * Only the latest request is held. A second captureImage before the first finishes replaces
     * it, and the first is never answered.
     */
    private CallbackContext callbackContext;

    @Inject
    MediaChooser mediaChooser;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("captureImage".equals(action)) {
            beginImageCapture(callbackContext);
            return true;
        }
        return false;
    }

    private void beginImageCapture(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        cordova.setActivityResultCallback(this);
        this.mediaChooser.setMediaChooserListener(new MediaChooser.MediaChooserListener() {
            @Override
            public void onChoose(Uri path) {
                sendSuccessPayload(path);
            }

            @Override
            public void onCancel() {
                // A cancel counts as success with no image. org.json removes a key that is put
                // with a null value, so the page receives an empty object.
                sendSuccessPayload(null);
            }

            @Override
            public void onError(Exception exception) {
                sendErrorPayload(exception.getMessage());
            }
        });
        cordova.getActivity().runOnUiThread(() -> mediaChooser.show());
    }

    private void sendErrorPayload(String message) {
        CallbackContext callback = this.callbackContext;
        if (callback == null) {
            return;
        }
        callback.error(message);
        // Cleared so that a listener event arriving after the answer does nothing.
        this.callbackContext = null;
    }

    private void sendSuccessPayload(Uri path) {
        CallbackContext callback = this.callbackContext;
        if (callback == null) return;

        JSONObject responseObj = new JSONObject();
        String imageUri = path == null ? null : path.toString();
        try {
            responseObj.put("imageUri", imageUri);
            callback.success(responseObj);
        } catch (JSONException e) {
            Timber.e(e, "Error building success payload for image capture");
            callback.error("Something went wrongish" + e.toString());
        }
        this.callbackContext = null;
    }
}
