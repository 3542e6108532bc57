/*
 * Follows a single sign-on login from end to end. The email step starts the custom tab activity,
 * and the test fetches the tab's page from the stub sign-on server to get its redirect. It then
 * routes that redirect through the manifest to the redirect activity and hands the tab's result
 * back to the auth screen.
 */
package us.calravo.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import us.calravo.android.R;
import us.calravo.android.ui.auth.AuthActivity;
import us.calravo.android.ui.auth.CustomTabActivity;
import us.calravo.android.ui.auth.CustomTabMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleSignOnTest extends SignInScreens {
    /** A first single sign-on: the terms are asked, then the custom tab and its redirect sign in. */
    @Test
    public void signsInThroughTheCustomTabRedirect() throws Exception {
        AuthActivity auth = openFromTourSignIn();
        type(auth, R.id.log_in_email_field, "pat@sso.example");
        click(auth, R.id.sign_in_button);
        agreeToTerms();

        // Peeked before starting the tab, so the same intent can carry the tab's result back
        // later.
        Intent tabIntent = shadowOf(auth).peekNextStartedActivity();
        ActivityController<? extends Activity> tab = startNext(auth);
        assertEquals(CustomTabMainActivity.class.getName(), tabIntent.getComponent().getClassName());

        // The custom tab's page: the sign-on server answers with the app's redirect.
        Intent page = shadowOf(tab.get()).getNextStartedActivity();
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        // Redirects are not followed, so the Location header, which holds the app's own URI, can
        // be read.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();

        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved from the manifest's browsable filter as the system would, then made explicit so
        // start launches that activity.
        ResolveInfo handler = app().getPackageManager().resolveActivity(redirect, 0);
        assertEquals(CustomTabActivity.class.getName(), handler.activityInfo.name);
        redirect.setClassName(app(), handler.activityInfo.name);
        Activity redirectActivity = start(redirect).get();

        // The redirect activity starts the tab activity again; that intent is given to the running
        // tab as a new intent, after which the redirect activity finishes.
        tab.newIntent(shadowOf(tab.get()).getNextStartedActivity());
        idle();
        assertTrue(redirectActivity.isFinishing());
        shadowOf(auth).receiveResult(tabIntent, shadowOf(tab.get()).getResultCode(), shadowOf(tab.get()).getResultIntent());

        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("pat@sso.example", session().getEmail());
        assertTrue(session().isSignedInWithSSO());
        assertNotNull(server.userJson("pat@sso.example"));
    }
}
