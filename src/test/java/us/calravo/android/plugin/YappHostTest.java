/*
 * Runs the yapp-host plugin's identity, message and close actions against an open yapp.
 * requireIdentity while signed out shows a toast and starts the sign-in activity, and its answer
 * arrives only after the test signs in and returns RESULT_OK, then carrying the user id. The later
 * identity refresh and name update rely on that signed-in session.
 */
package us.calravo.android.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.calravo.android.R;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YappHostTest extends WebPageTest {
    @Test
    public void answersIdentityShowsMessagesAndClosesTheYapp() throws Exception {
        openYapp();
        // While signed out, refreshIdentity answers an empty object.
        assertEquals(0, result(exec("YappHost", "refreshIdentity")).json().length());

        String require = exec("YappHost", "requireIdentity");
        // The sign-in screen is started for a result, so the wait checks the for-result list
        // before the intent is taken below.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals("Create an account or Log in to post", ShadowToast.getTextOfLatestToast());
        Intent auth = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // The session is set before the result is delivered, so the plugin finds a signed-in user
        // when it answers.
        logIn();
        shadowOf(home).receiveResult(auth, Activity.RESULT_OK, null);
        Result identity = result(require);
        assertTrue(identity.ok());
        assertEquals("1001", identity.json().getString("userId"));
        assertEquals("Alice", result(exec("YappHost", "refreshIdentity")).json().getString("firstName"));

        result(exec("YappHost", "updateName", "Alicia", "Abbott"));
        // The name change reaches the server asynchronously, so the test waits for the first name
        // before checking the last.
        waitFor(() -> server.userJson("alice@example.com").contains("Alicia"));
        assertTrue(server.userJson("alice@example.com").contains("Abbott"));

        result(exec("YappHost", "showMessageWithDetails", "Saved", "All done"));
        // Title and details are joined by a newline into a single toast.
        assertEquals("Saved\nAll done", ShadowToast.getTextOfLatestToast());
        result(exec("YappHost", "showOfflineMessage"));
        assertEquals("You are offline...", ShadowToast.getTextOfLatestToast());
        result(exec("YappHost", "showLoading"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // hideMessage dismisses the progress dialog that showLoading opened.
        result(exec("YappHost", "hideMessage"));
        assertFalse(loading.isShowing());
        // Notifications enabled reads as 1, a number that comes back as Double, hence the Number
        // cast.
        assertEquals(1, ((Number) result(exec("YappHost", "getRemoteNotificationsEnabled")).value).intValue());

        // closeYapp is not waited on with result; idle lets the main thread flip back to the first
        // child and load the blank page.
        exec("YappHost", "closeYapp");
        idle();
        assertEquals(0, ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild());
        WebView webView = home.findViewById(R.id.web_view_content);
        assertEquals("https://yappassets.localhost/blank.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(home.getCurrentYappInWebView());
    }
}
