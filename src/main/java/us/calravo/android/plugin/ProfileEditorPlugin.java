/*
 * Opens a profile-editing dialog for JavaScript and answers the call when the dialog's outcome
 * arrives over the RxBus event bus. show stores the callback and displays
 * EditProfileDialogFragment, optionally filled with JSON profile data. onProfileUpdated serializes
 * the saved profile and its image to JSON:API and sends the result, while onProfileEditorCanceled
 * sends {"canceled": true}; both then clear the stored callback and fragment. The plugin registers
 * with the bus on the UI thread during initialize and unregisters during onDestroy.
 */
package us.calravo.android.plugin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import javax.inject.Inject;

import moe.banana.jsonapi2.Resource;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.data.JSONSerializer;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.models.Profile;
import us.calravo.android.services.bus.ProfileEditorCanceledEvent;
import us.calravo.android.services.bus.ProfileUpdatedEvent;
import us.calravo.android.ui.yappcore.EditProfileDialogFragment;

public class ProfileEditorPlugin extends YappCordovaPlugin {
    @Inject
    Bus bus;
    @Inject
    ProfileStore profileStore;
    @Inject
    JSONSerializer jsonSerializer;

    /**
     * The pending call from the most recent show; it is cleared after an update or cancel event is
     * answered.
     */
    private CallbackContext callbackContext;
    private EditProfileDialogFragment dialogFragment;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Registration is posted to the UI thread, so no events are received until that runnable
        // has run.
        runOnUiThread(() -> {
            bus.register(this);
        });
    }

    @Override
    public void onDestroy() {
        // Unregistration is also posted, so it may run after super.onDestroy has returned.
        runOnUiThread(() -> {
            bus.unregister(this);
        });
        super.onDestroy();
    }

    private void runOnUiThread(Runnable runnable) {
        getAppCompatActivity().runOnUiThread(runnable);
    }

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if ("show".equals(action)) {
            show(args, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void show(JSONArray args, CallbackContext callbackContext) {
        // A second show before any outcome replaces the stored callback, so only the latest caller
        // gets an answer.
        this.callbackContext = callbackContext;

        FragmentManager fm = getAppCompatActivity().getSupportFragmentManager();
        dialogFragment = EditProfileDialogFragment.newInstance();
        dialogFragment.setCancelable(true);
        // The first argument is optional; when it is absent or JSON null the dialog gets no data,
        // and a non-object value is logged and skipped.
        if (args.length() > 0 && !args.isNull(0)) {
            try {
                dialogFragment.profileDataToShow = args.getJSONObject(0);
            } catch (JSONException e) {
                Timber.w(e);
            }
        }
        // Shown under the tag "dialog" through the activity's support fragment manager.
        dialogFragment.show(fm, "dialog");
    }


    @Subscribe
    public void onProfileUpdated(ProfileUpdatedEvent profileUpdatedEvent) {
        Profile profile = profileUpdatedEvent.getProfile();
        // The profile's image is passed as an included resource; the serialized string is then
        // parsed back into a JSONObject for the callback.
        String jsonData = jsonSerializer.serialize(profile, new Resource[]{profile.getImage()});
        try {
            JSONObject result = new JSONObject(jsonData);
            callbackContext.success(result);
        } catch (JSONException e) {
            callbackContext.error("Something went wrongish" + e.toString());
        }
        // Cleared after answering; the next show sets a new callback and fragment.
        callbackContext = null;
        dialogFragment = null;
    }

    @Subscribe
    public void onProfileEditorCanceled(ProfileEditorCanceledEvent profileEditorCanceledEvent) {
        try {
            JSONObject result = new JSONObject();
            result.put("canceled", true);
            callbackContext.success(result);
        } catch (JSONException e) {
            // A put failure is only logged, and the callback has then not been answered by this
            // method.
            Timber.w(e, "Failed while canceling profile editor plugin");
        }

        callbackContext = null;
        dialogFragment = null;
    }

    /**
     * Takes over the given callback context when the activity is restored with saved state.
     */
    @Override
    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
        // A null state leaves any current callback unchanged.
        if (state != null) {
            this.callbackContext = callbackContext;
        }
    }

    private AppCompatActivity getAppCompatActivity() {
        // The cast is not checked, so a host activity that is not an AppCompatActivity causes
        // ClassCastException in every caller.
        return (AppCompatActivity) cordova.getActivity();
    }
}
