/*
 * Shows a bottom-sheet list of choices for the "show" action and reports which one was tapped.
 * execute passes the first argument object to showModal. showModal reads a title, an items array
 * and an optional cancel index, builds the dialog fragment with a click listener and a dismiss
 * listener, and shows it through the activity's support fragment manager. A tap sends an OK result
 * carrying buttonIndex, and a dismissal sends an ERROR result with the text "Dismissed".
 */
package us.calravo.android.plugin;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.ui.dialogs.YappBottomSheetDialogFragment;
import us.calravo.android.util.JSONHelper;

public class ActionSheet extends CordovaPlugin {
    Integer selectedIndex = -1;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("show".equals(action)) {
            showModal(args.getJSONObject(0), callbackContext);
            return true;
        }
        return false;
    }

    synchronized public void showModal(JSONObject obj, CallbackContext callbackContext) throws JSONException {
        String title = JSONHelper.getString(obj, "title");
        JSONArray items = obj.getJSONArray("items");
        // -1 means no cancel button was given, and it never matches an item index, so the removal
        // below is skipped.
        int cancelButtonInt = obj.optInt("cancelButtonIndex", -1);

        // Drop the cancel button when it is passed as the last item.
        if (cancelButtonInt != -1 && items.length() - 1 == cancelButtonInt) {
            // With four items and cancelButtonIndex 3, the fourth item is removed and three are
            // shown. With index 1 nothing is removed, since only a trailing entry is dropped. The
            // index is still passed to the fragment unchanged.
            items.remove(cancelButtonInt);
        }

        YappBottomSheetDialogFragment bottomSheetDialogFragment = YappBottomSheetDialogFragment.newInstance(
                title, items, cancelButtonInt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JSONObject obj = new JSONObject();

                        try {
                            obj.put("buttonIndex", i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sending without keepCallback finishes the callback, and Cordova ignores
                        // later results on a finished callback, so whichever listener fires first
                        // decides what the page receives.
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Dismissed"));
                    }
                });

        AppCompatActivity activity = (AppCompatActivity) cordova.getActivity();
        FragmentManager fragmentManager = (activity).getSupportFragmentManager();
        bottomSheetDialogFragment.setCancelable(true);
        bottomSheetDialogFragment.show(fragmentManager, "dialog");
    }
}
