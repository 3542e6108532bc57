/*
 * Creates an account through the sign-in screens against the stub server. The tests cover the
 * button's enabled state, the terms dialog, the finished result and session, and an email the
 * server reports as already taken.
 */
package us.calravo.android.auth;

import android.app.Activity;
import android.view.View;

import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import us.calravo.android.R;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateAccountTest extends SignInScreens {
    /**
     * Fills the three form fields in order; each type call also idles the main looper so the field
     * watchers run before the next step.
     */
    private static void fillIn(AuthActivity auth, String email, String password) {
        type(auth, R.id.create_account_full_name_field, "Erin Example");
        type(auth, R.id.create_account_email_field, email);
        type(auth, R.id.create_account_password_field, password);
    }

    @Test
    public void createsAnAccount() {
        AuthActivity auth = openFromAccountButton();
        View button = auth.findViewById(R.id.create_account_button);
        fillIn(auth, "erin@example.com", "seven77");
        // With the seven-character password the button stays disabled; the longer password typed
        // next enables it.
        assertFalse(button.isEnabled());
        type(auth, R.id.create_account_password_field, "erin-password");
        assertTrue(button.isEnabled());
        click(auth, R.id.create_account_button);
        // Tapping create raises the terms question, and the sign-up is expected only after
        // agreeing.
        agreeToTerms();

        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("erin@example.com", session().getEmail());
        assertNotNull(session().getJsonWebToken());
        assertNotNull(server.userJson("erin@example.com"));
    }

    @Test
    public void takenEmailShowsTheServersErrorAndLogInIsOneTapAway() {
        AuthActivity auth = openFromAccountButton();
        fillIn(auth, "alice@example.com", "erin-password");
        click(auth, R.id.create_account_button);
        agreeToTerms();

        TextInputLayout emailLayout = auth.findViewById(R.id.create_account_email_field_layout);
        waitFor(() -> emailLayout.getError() != null);
        // The server's message appears as the email field's error, and no session is made.
        assertEquals("has already been taken", emailLayout.getError().toString());
        assertFalse(session().isLoggedIn());

        // The log-in link moves the auth navigation graph to the log-in fragment.
        click(auth, R.id.log_in_link);
        assertEquals(R.id.logInFragment, Navigation.findNavController(auth, R.id.auth_nav_host_fragment).getCurrentDestination().getId());
    }
}
