/*
 * Checks the home screen's action bar buttons by clicking them and reading the next activity
 * started, which Robolectric records instead of running. Results are fed back by hand with
 * receiveResult. That lets the test change state in between, such as signing in before the log-in
 * screen's OK arrives.
 */
package us.calravo.android.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's action bar buttons: plus, and account before and after signing in. */
public class MenuTest extends AppTest {
    @Test
    public void plusOpensAddYappAndAccountOpensAuthThenAccount() throws Exception {
        Activity home = launch().get();
        // On first run, launch also starts the welcome tour, as the tour test shows. Cancelling it
        // empties the queue, so the next started activity is the one the button opens.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        home.findViewById(R.id.menu_plus_button).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddYappActivity.class.getName(), add.getComponent().getClassName());
        // The plus button stays disabled while AddYapp is open, so further taps cannot start it
        // again until its result comes back.
        assertFalse(home.findViewById(R.id.menu_plus_button).isEnabled());
        shadowOf(home).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertTrue(home.findViewById(R.id.menu_plus_button).isEnabled());

        home.findViewById(R.id.menu_account_button).performClick();
        Intent auth = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());

        // signed in as the log-in screen signs in, which then returns OK
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
        shadowOf(home).receiveResult(auth, Activity.RESULT_OK, null);

        home.findViewById(R.id.menu_account_button).performClick();
        // With a session, the account button opens AccountActivity, but not at once, so the test
        // polls until something has been started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
