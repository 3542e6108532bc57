package us.calravo.android.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import us.calravo.android.R;
import us.calravo.android.plugin.WebPageTest;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.robolectric.Shadows.shadowOf;

/** An open yapp's page, with what the media screens that its plugins open need: sign-in, dialogs, started activities. */
abstract class MediaPage extends WebPageTest {
    /** The pending ProfileEditor.show call and the editor it opened. */
    protected String editorCall;
    protected Dialog editor;

    /** Opens the yapp, and refuses the notification permission that the system asks for as it opens. */
    @Override
    protected YappCoreActivity openYapp() throws Exception {
        // The permission request only comes once the yapp is open, so it is answered after super.
        super.openYapp();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        return home;
    }

    /** Alice signed in, her yapp open, and the page's ProfileEditor.show with its tabs ready. */
    protected void openEditor() throws Exception {
        openYapp();
        logIn();
        editorCall = exec("ProfileEditor", "show");
        waitFor(() -> {
            DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            editor = fragment == null ? null : fragment.getDialog();
            // The first-name field exists only once the editor's tabs are inflated.
            return editor != null && editor.findViewById(R.id.profile_edit_info_first_name_field) != null;
        });
    }

    /** The payload of the bridge event that reached the page under this name (as a 'yappbridge' window event), or null. */
    protected JSONObject bridgeEvent(String eventName) throws JSONException {
        // Polls first, so scripts holds what the page has been sent so far.
        poll();
        for (String script : scripts) {
            if (!script.startsWith("cordova.fireWindowEvent('yappbridge', ")) continue;
            // The JSON is the text from the first '{' to the last '}'.
            JSONObject detail = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1)).getJSONObject("detail");
            // The first matching event wins.
            if (detail.getString("eventName").equals(eventName)) return detail.getJSONObject("payload");
        }
        return null;
    }

    /** The media chooser's dialog (or the latest dialog of the platform's kind) once it shows. */
    protected static AlertDialog chooser() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The last activity started for a result with this action. */
    protected ShadowActivity.IntentForResult started(String action) {
        ShadowActivity.IntentForResult found = null;
        // Drains the whole queue, keeping the last match; the other started activities are
        // dropped.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) found = next;
        }
        // Null when nothing with this action was started.
        return found;
    }

    /** Answers the permission request as the system's permission screen does, the same for each permission. */
    protected void answerPermissions(int answer) {
        ShadowActivity.IntentForResult request = started(PackageManager.ACTION_REQUEST_PERMISSIONS);
        // Echoes back the same permission names that were requested.
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] answers = new int[names.length];
        Arrays.fill(answers, answer);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
        idle();
    }
}
