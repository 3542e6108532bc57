/*
 * Opens an action sheet through the page's ActionSheet.show call and checks how it answers. show()
 * sends the call, then polls until the fragment tagged "dialog" has a showing dialog, which it
 * keeps in sheet. The test first picks a button and expects its index, then opens a new sheet and
 * presses back, which must answer a failure.
 */
package us.calravo.android.media;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import us.calravo.android.R;

import static org.junit.Assert.*;

public class ActionSheetTest extends MediaPage {
    /**
     * Set by show's wait loop, so each show() replaces the previous sheet.
     */
    private Dialog sheet;

    private String show() throws Exception {
        JSONObject options = new JSONObject().put("title", "Post")
                .put("items", new JSONArray().put("Share").put("Delete").put("Cancel")).put("cancelButtonIndex", 2);
        String call = exec("ActionSheet", "show", options);
        waitFor(() -> {
            // The fragment may not be attached yet; a null result just makes waitFor try again.
            DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
            sheet = fragment == null ? null : fragment.getDialog();
            return sheet != null && sheet.isShowing();
        });
        return call;
    }

    @Test
    public void answersTheChosenIndexAndTheDismissal() throws Exception {
        openYapp();
        String call = show();
        LinearLayout items = sheet.findViewById(R.id.yapp_bottom_sheet_dialog_item_layout);
        assertEquals(2, items.getChildCount());
        assertEquals("Share", ((Button) items.getChildAt(0)).getText().toString());
        assertEquals("Delete", ((Button) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        Result chosen = result(call);
        assertTrue(chosen.ok());
        assertEquals(1, chosen.json().getInt("buttonIndex"));
        // Lets the dismissal run before isShowing is checked.
        idle();
        assertFalse(sheet.isShowing());

        call = show();
        // Back answers a failure whose value is "Dismissed" rather than a button index.
        sheet.onBackPressed();
        Result dismissed = result(call);
        assertFalse(dismissed.ok());
        assertEquals("Dismissed", dismissed.value);
        assertFalse(sheet.isShowing());
    }
}
