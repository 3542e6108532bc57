/*
 * Logs in with email and password from the tour's sign-in and hands the result to the home screen,
 * whose account menu then opens the account screen. It also checks that the button stays disabled
 * for bad input and that a wrong password shows a dialog.
 */
package us.calravo.android.auth;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import us.calravo.android.R;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LogInTest extends SignInScreens {
    /** Types the email and continues: the server says it signs in with a password. */
    private static void continueWithEmail(AuthActivity auth, String email) {
        type(auth, R.id.log_in_email_field, email);
        click(auth, R.id.sign_in_button);
        View passwordLayout = auth.findViewById(R.id.log_in_password_field_layout);
        // The password field appears once the server answers the email step; waiting keeps the
        // next type call from reaching a hidden field.
        waitFor(() -> passwordLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logsInWithEmailAndPassword() {
        AuthActivity auth = openFromTourSignIn();
        continueWithEmail(auth, "alice@example.com");
        type(auth, R.id.log_in_password_field, "alice-password");
        click(auth, R.id.sign_in_button);

        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("1001", session().userId);
        assertNotNull(session().getJsonWebToken());

        // Passes the auth result to the home screen so its account button reflects the login.
        backToHome(auth);
        shadowOf(home).clickMenuItem(R.id.menu_account_button);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesMalformedFieldsAndWrongPassword() {
        AuthActivity auth = openFromTourSignIn();
        View button = auth.findViewById(R.id.sign_in_button);
        // This address without a top-level domain leaves the button disabled.
        type(auth, R.id.log_in_email_field, "alice@example");
        assertFalse(button.isEnabled());

        continueWithEmail(auth, "alice@example.com");
        // After the email step, an empty password keeps the button disabled too.
        assertFalse(button.isEnabled());

        type(auth, R.id.log_in_password_field, "wrong-password");
        click(auth, R.id.sign_in_button);
        assertDialog("Invalid Username/Password");
        // The wrong password keeps the auth screen open and the session empty.
        assertFalse(auth.isFinishing());
        assertFalse(session().isLoggedIn());
        assertNull(session().getJsonWebToken());
    }
}
