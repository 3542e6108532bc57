/*
 * Edits the profile through the ProfileEditor dialog that openEditor opens, then checks what
 * reaches the server's profile "2001". type() focuses a field, sets its text and lets pending work
 * run. A malformed website blocks the save and brings its tab and field back into view. A valid
 * website then saves both the edited fields. Closing the editor from its toolbar answers canceled
 * and leaves the server's profile unchanged.
 */
package us.calravo.android.media;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;

import us.calravo.android.R;

import static org.junit.Assert.*;

public class ProfileEditorTest extends MediaPage {
    private void type(int id, String text) {
        EditText field = editor.findViewById(id);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    @Test
    public void savesTypedFieldsAndRefusesMalformedWebsite() throws Exception {
        openEditor();
        type(R.id.profile_edit_info_first_name_field, "Alicia");
        TabLayout tabs = editor.findViewById(R.id.tab_layout);
        // Tab index 3 holds the website field, as the later check on the pager's current item
        // confirms.
        tabs.getTabAt(3).select();
        idle();
        type(R.id.profile_edit_links_website_url, "not a url");
        // Switching back to tab 0 means the refused save must itself move the pager to the invalid
        // field.
        tabs.getTabAt(0).select();
        idle();
        editor.findViewById(R.id.profile_edit_info_first_name_field).requestFocus();
        editor.findViewById(R.id.profile_edit_save_button).performClick();
        idle();
        // A refused save shows tab 3, focuses the website field and keeps the server's first name
        // at "Alice".
        assertEquals(3, ((ViewPager) editor.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(editor.findViewById(R.id.profile_edit_links_website_url).hasFocus());
        assertEquals("Alice", attributes(graph().profileApiGateway().getProfileById("2001").get()).getString("first-name"));

        type(R.id.profile_edit_links_website_url, "https://alice.example");
        editor.findViewById(R.id.profile_edit_save_button).performClick();
        // Waits for the pending show call, which answers with the saved profile document.
        Result saved = result(editorCall);
        assertTrue(saved.ok());
        assertEquals("Alicia", attributes(saved.json().toString()).getString("first-name"));
        JSONObject onServer = attributes(graph().profileApiGateway().getProfileById("2001").get());
        assertEquals("Alicia", onServer.getString("first-name"));
        assertEquals("https://alice.example", onServer.getString("website-url"));
        assertFalse(editor.isShowing());
    }

    @Test
    public void closingAnswersCanceled() throws Exception {
        openEditor();
        type(R.id.profile_edit_info_first_name_field, "Alicia");
        Toolbar toolbar = editor.findViewById(R.id.profile_edit_toolbar);
        // Every ImageButton child of the toolbar is clicked; the toolbar's close control is among
        // them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Result canceled = result(editorCall);
        assertTrue(canceled.json().getBoolean("canceled"));
        assertFalse(editor.isShowing());
        // The typed "Alicia" never reaches the server after a cancel.
        assertEquals("Alice", attributes(graph().profileApiGateway().getProfileById("2001").get()).getString("first-name"));
    }

    /**
     * Profile documents keep their fields under data.attributes, with dashed keys such as
     * "first-name".
     */
    private static JSONObject attributes(String document) throws Exception {
        return new JSONObject(document).getJSONObject("data").getJSONObject("attributes");
    }
}
