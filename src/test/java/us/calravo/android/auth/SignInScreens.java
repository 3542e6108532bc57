package us.calravo.android.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.data.Session;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reaching the sign-in screens from the home screen, and acting on them as the user does. */
abstract class SignInScreens extends AppTest {
    protected Activity home;
    /**
     * The intent that started AuthActivity, kept so backToHome can answer that same request.
     */
    private Intent authIntent;

    /** The home screen's account button, after leaving the tour with back: AuthActivity at create account. */
    protected AuthActivity openFromAccountButton() {
        home = launch().get();
        Intent tour = shadowOf(home).getNextStartedActivity();
        // Cancelling the tour, as back does, leaves the home screen signed out.
        shadowOf(home).receiveResult(tour, Activity.RESULT_CANCELED, null);
        shadowOf(home).clickMenuItem(R.id.menu_account_button);
        return openAuth();
    }

    /** The tour's "sign in": AuthActivity at log in. */
    protected AuthActivity openFromTourSignIn() {
        home = launch().get();
        // Peeked, not taken, so startNext can still start it.
        Intent tourIntent = shadowOf(home).peekNextStartedActivity();
        Activity tour = startNext(home).get();
        tour.findViewById(R.id.tour_button_sign_in).performClick();
        // The tour's own result code is passed on, so the home screen reacts as to its sign-in
        // button.
        shadowOf(home).receiveResult(tourIntent, shadowOf(tour).getResultCode(), null);
        return openAuth();
    }

    private AuthActivity openAuth() {
        // Peeked so startNext below still finds the intent.
        authIntent = shadowOf(home).peekNextStartedActivity();
        return (AuthActivity) startNext(home).get();
    }

    /** Hands the finished auth screen's result back to the home screen. */
    protected void backToHome(AuthActivity auth) {
        shadowOf(home).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets text watchers and anything they post run before the next step.
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The message of the dialog showing last, or null. */
    private static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog shows or the dialog has no standard message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Answers the terms and privacy question with "I agree". */
    protected static void agreeToTerms() {
        assertDialog("Do you agree to our Terms of Service and Privacy Policy?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for a dialog with this message. */
    protected static void assertDialog(String message) {
        try {
            waitFor(() -> message.equals(shownDialogMessage()));
        } catch (AssertionError timedOut) {
            assertEquals(message, shownDialogMessage());
        }
    }

    protected static Session session() {
        return graph().session();
    }
}
