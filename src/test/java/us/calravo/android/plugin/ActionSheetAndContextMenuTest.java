/*
 * Drives the action-sheet and context-menu plugins the way a page would, through exec, then checks
 * both the answer each call sends back and the side effect of the chosen item. The action sheet
 * shows as a bottom-sheet fragment whose buttons are clicked directly, while each context menu
 * shows as an AlertDialog list that choose taps by position. Every step needs openYapp to have run
 * first, because exec and result work through the home activity's web view.
 */
package us.calravo.android.plugin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import us.calravo.android.R;
import us.calravo.android.ui.dialogs.YappBottomSheetDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActionSheetAndContextMenuTest extends WebPageTest {
    @Test
    public void sheetAndMenusAnswerTheChoiceAndStartItsIntent() throws Exception {
        openYapp();
        String sheet = exec("ActionSheet", "show", new JSONObject().put("title", "Post")
                .put("items", new JSONArray().put("Edit").put("Delete").put("Cancel")).put("cancelButtonIndex", 2));
        // Runs the main looper so the fragment transaction that shows the sheet is committed
        // before the fragment is looked up by its tag.
        idle();
        YappBottomSheetDialogFragment fragment = (YappBottomSheetDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        LinearLayout buttons = fragment.getView().findViewById(R.id.yapp_bottom_sheet_dialog_item_layout);
        // Three items with cancelButtonIndex 2 give only two buttons, so the cancel item is not
        // drawn as a button and Delete stays at child 1.
        assertEquals(2, buttons.getChildCount());
        assertEquals("Delete", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        // Delete is index 1 both among the buttons and in the items array, so the answered
        // buttonIndex of 1 matches either count.
        assertEquals(1, result(sheet).json().getInt("buttonIndex"));

        String phone = exec("ContextMenu", "showForPhoneNumber", "555-0100");
        // Item 1 of the phone menu is the message option; picking it answers "message" and starts
        // an SMS intent addressed with an smsto: URI.
        assertEquals("Message 555-0100", choose(1));
        assertEquals("message", result(phone).json().getString("optionSelected"));
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // intents started after this one.
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555-0100", sms.getDataString());

        String email = exec("ContextMenu", "showForEmailAddress", "bob@example.com");
        // Item 1 of the email menu copies the address rather than opening a mail app, so the check
        // is on the clipboard instead of a started intent.
        assertEquals("Copy to clipboard", choose(1));
        assertEquals("copy", result(email).json().getString("optionSelected"));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bob@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        exec("ContextMenu", "showForLink", "https://example.org/agenda");
        assertEquals("Visit link", choose(0));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/agenda", view.getDataString());
    }

    /** Taps an item of the menu showing; gives its text. */
    private static String choose(int index) {
        // Idles before reading the dialog so the menu the plugin posted to the main thread exists,
        // and again after the click so the plugin's answer is queued for result to collect.
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String text = items.getAdapter().getItem(index).toString();
        shadowOf(items).performItemClick(index);
        idle();
        return text;
    }
}
