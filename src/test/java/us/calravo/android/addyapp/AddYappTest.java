/*
 * Drives the add-yapp screens end to end through their UI and checks both the screens and the
 * installs the server records. Each test first reaches home, either by answering the first-run
 * tour with a result code or by signing in through it. It then enters a code on the add screen and
 * uses waitFor until network-driven screens appear. Finished child activities are not returned to
 * home on their own, so returnHome feeds back their result before the grid is checked. The fields
 * home and next hold the launched home screen and the last activity started from it, and
 * answerTour sets them before the other helpers use them.
 */
package us.calravo.android.addyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.PusherUserChannelManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adding a yapp from the home screen (the tour's "download existing" or the plus button) against the stand-in server. */
public class AddYappTest extends AppTest {
    private Activity home;
    private ActivityController<? extends Activity> next;

    /** Launches the app and answers the first-run tour (102 download existing, 103 sign in); returns the activity that opens. */
    private Activity answerTour(int resultCode) {
        home = launch().get();
        // The tour is started for a result, so its intent is awaited with waitFor rather than read
        // at once after launch.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult tour = shadowOf(home).getNextStartedActivityForResult();
        // Delivering the result code to home leads it to start the next activity, which startNext
        // then builds to resumed.
        shadowOf(home).receiveResult(tour.intent, resultCode, null);
        next = startNext(home);
        return next.get();
    }

    /** Answers the tour with "sign in" and signs in there, back to the home screen. */
    private void signInFromTour(String email, String password) {
        Activity auth = answerTour(103);
        logIn(auth, email, password);
        // Sign-in finishes the auth activity asynchronously, and returnHome asserts that it is
        // finishing, so this wait must come first.
        waitFor(auth::isFinishing);
        returnHome(auth);
    }

    private Activity plusButton() {
        // Needs home to be set, so one of the tour helpers must run first.
        shadowOf(home).clickMenuItem(R.id.menu_plus_button);
        return startNext(home).get();
    }

    /** Feeds a finished activity's result back to the home screen. */
    private void returnHome(Activity child) {
        // Fails at once if the child is still open, since its result code would not yet be final.
        assertTrue(child.isFinishing());
        shadowOf(home).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void enterCode(Activity add, String code) {
        ((TextView) add.findViewById(R.id.add_yapp_code_field)).setText(code);
        add.findViewById(R.id.add_button).performClick();
    }

    /** Signs in on the LogInFragment shown: the email (unless it is given and locked), Continue, then the password. */
    private static void logIn(Activity activity, String email, String password) {
        View passwordField = activity.findViewById(R.id.log_in_password_field);
        // While the password field is hidden, the form is on its email step; waiting for that
        // makes the first click act as Continue.
        waitFor(() -> !passwordField.isShown()); // the form's first step, once resumed
        TextView emailField = activity.findViewById(R.id.log_in_email_field);
        // A disabled email field was filled and locked by the screen itself, so it is only
        // compared with the expected address.
        if (emailField.isEnabled()) emailField.setText(email);
        assertEquals(email, emailField.getText().toString());
        activity.findViewById(R.id.sign_in_button).performClick();
        // The same button serves both steps: once the password field shows, its second click
        // submits the password.
        waitFor(passwordField::isShown);
        ((TextView) passwordField).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Gives null for a missing or hidden view, so the conditions passed to waitFor can call
        // equals on the expected text without a null check.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so a contains check inside waitFor
        // stays false until the dialog opens.
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private String gridNames() {
        GridView grid = home.findViewById(R.id.yapps_grid);
        StringBuilder names = new StringBuilder();
        // Each name is followed by a semicolon, so a single yapp reads as its name plus ';' and
        // contains checks match whole names.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.append(((Yapp) grid.getAdapter().getItem(i)).getName()).append(';');
        return names.toString();
    }

    @Test
    public void addsPublicYappByCode() {
        Activity add = answerTour(102);
        // An empty code is rejected without a server reply, so the dialog is checked at once; an
        // unknown code needs the server, hence the wait.
        enterCode(add, "");
        assertEquals("Please enter an app code.", dialogMessage());
        enterCode(add, "NOSUCH");
        waitFor(() -> dialogMessage().contains("could not find"));

        enterCode(add, "townhall");
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Before any sign-in, installs are recorded under the session's client id; the list must
        // hold exactly the one id.
        assertEquals("[101]", server.installedYappIds(graph().session().getClientId()).toString());
        returnHome(add);
        assertEquals("Town Hall;", gridNames());
        waitFor(() -> graph().store().getYappById("101").isDoneInstalling());

        add = plusButton();
        // The code differs from the installed one only in case, and the screen must still report
        // it as already installed.
        enterCode(add, "TOWNHALL");
        assertEquals("This app is already installed.", dialogMessage());
    }

    @Test
    public void privateYappChecksTheEmailThenSignInInstallsIt() {
        Activity add = answerTour(102);
        enterCode(add, "BOARD");
        waitFor(() -> "Board Room".equals(text(add, R.id.private_app_header_app_name)));
        ((TextView) add.findViewById(R.id.email_to_access_private_app_field)).setText("dave@example.com");
        add.findViewById(R.id.check_email_button).performClick();
        waitFor(() -> "This email is not on the list of users".equals(text(add, R.id.private_app_header_subtitle_one)));
        // Turned, the screen keeps the check's result.
        Activity turned = next.recreate().get();
        assertEquals("This email is not on the list of users", text(turned, R.id.private_app_header_subtitle_one));

        ((TextView) turned.findViewById(R.id.email_to_access_private_app_field)).setText("alice@example.com");
        turned.findViewById(R.id.check_email_button).performClick();
        // An email that is on the list moves to the sign-in form within the same activity.
        waitFor(() -> turned.findViewById(R.id.log_in_email_field) != null);
        logIn(turned, "alice@example.com", "alice-password");
        waitFor(turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        assertTrue(server.installedYappIds("alice@example.com").contains("103"));
        returnHome(turned);
        assertTrue(gridNames().contains("Board Room;"));
    }

    @Test
    public void privateYappEmailNeedingConfirmationGoesToVerifyEmail() {
        Activity add = answerTour(102);
        enterCode(add, "BOARD");
        waitFor(() -> add.findViewById(R.id.email_to_access_private_app_field) != null);
        ((TextView) add.findViewById(R.id.email_to_access_private_app_field)).setText("carol@club.example");
        add.findViewById(R.id.check_email_button).performClick();
        waitFor(() -> add.findViewById(R.id.log_in_email_field) != null);
        logIn(add, "carol@club.example", "carol-password");
        // Signing in with an email that still needs confirming leads to the verify-email screen
        // instead of an install.
        waitFor(() -> "carol@club.example".equals(text(add, R.id.verify_email_address)));
        assertFalse(server.installedYappIds("carol@example.com").contains("103"));
    }

    @Test
    public void requiresAnAccountThenCreatingOneInstalls() {
        Activity add = answerTour(102);
        enterCode(add, "LOUNGE");
        waitFor(() -> "Members Lounge".equals(text(add, R.id.requires_auth_header_app_name)));
        // Sign in opens the login form in place; pressing back returns to the locked screen so
        // that the create-account path can be tried next.
        add.findViewById(R.id.locked_sign_in_button).performClick();
        idle();
        assertNotNull(text(add, R.id.log_in_email_field));
        add.onBackPressed();
        idle();

        add.findViewById(R.id.locked_create_account_button).performClick();
        idle();
        ((TextView) add.findViewById(R.id.create_account_full_name_field)).setText("Nora New");
        ((TextView) add.findViewById(R.id.create_account_email_field)).setText("nora@example.com");
        ((TextView) add.findViewById(R.id.create_account_password_field)).setText("nora-password");
        add.findViewById(R.id.create_account_button).performClick();
        // button1 is the dialog's positive button, here the agreement to the terms, which account
        // creation waits for.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // terms: I agree
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(server.installedYappIds("nora@example.com").contains("104"));
        returnHome(add);
        assertTrue(gridNames().contains("Members Lounge;"));
    }

    @Test
    public void deniedOffersHelpDoneAndLogOut() {
        signInFromTour("dave@example.com", "dave-password");

        Activity add = plusButton();
        enterCode(add, "BOARD");
        // The denied text names the signed-in account; it is checked before help and done are
        // tried.
        waitFor(() -> text(add, R.id.private_app_denied_text_1) != null);
        assertTrue(text(add, R.id.private_app_denied_text_1).contains("dave@example.com"));
        add.findViewById(R.id.wrong_account_help_button).performClick();
        Intent help = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help button only starts a VIEW intent for the help_url string, which is read back
        // here without being opened.
        assertEquals(add.getString(R.string.help_url), help.getDataString());
        add.findViewById(R.id.private_app_denied_done_button).performClick();
        assertTrue(add.isFinishing());
        // Done cancels rather than returning OK, so home adds nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        returnHome(add);

        Activity again = plusButton();
        enterCode(again, "BOARD");
        waitFor(() -> again.findViewById(R.id.log_out_button) != null);
        again.findViewById(R.id.log_out_button).performClick();
        // Logging out returns to the private-app header for a new email check, and the session
        // must end.
        waitFor(() -> "Board Room".equals(text(again, R.id.private_app_header_app_name)));
        assertFalse(graph().session().isLoggedIn());
    }

    @Test
    public void bannedUserDoneCancels() {
        signInFromTour("dave@example.com", "dave-password");

        Activity add = plusButton();
        enterCode(add, "LOUNGE");
        // Waits for both the app name and the banned screen's done button before clicking it.
        waitFor(() -> "Members Lounge".equals(text(add, R.id.app_name)) && add.findViewById(R.id.banned_user_done_button) != null);
        add.findViewById(R.id.banned_user_done_button).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        assertFalse(server.installedYappIds("dave@example.com").contains("104"));
    }

    @Test
    public void confirmingTheEmailRetriesTheInstall() {
        signInFromTour("carol@example.com", "carol-password");

        Activity add = plusButton();
        enterCode(add, "BOARD");
        waitFor(() -> "carol@club.example".equals(text(add, R.id.verify_email_address)));
        assertEquals("Board Room", text(add, R.id.verify_email_app_name));
        add.findViewById(R.id.verify_email_resend_button).performClick();
        // The resend is observed through the entry it leaves in the server's outbox.
        waitFor(() -> server.outbox().contains("confirm:carol@club.example"));
        server.confirmEmail("carol@club.example");
        // The confirmation on the server is followed by the push event the app listens for; after
        // it, the screen must retry the install and finish with OK.
        graph().pusherUserChannelManager().simulatePusherEvent(PusherUserChannelManager.EMAIL_CONFIRMED_PUSHER_EVENT_NAME);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        returnHome(add);
        assertTrue(gridNames().contains("Board Room;"));
    }
}
