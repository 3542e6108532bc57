/*
 * Drives the account screen end to end against the test server, the same way a user reaches it
 * from the home screen. Each test signs in through the real API client, opens the screen through
 * `openAccount`, and then works its views through the small `type`, `click` and `text` helpers. It
 * checks the outcome on three sides: what the screen shows, what the test server stored or sent,
 * and what the app's `Session` now holds. `home` and `accountIntent` are kept from `openAccount`,
 * so a test can later hand the account screen's result back to the home screen.
 */
package us.calravo.android.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.data.Session;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, opened from the home screen's account button when logged in. */
public class AccountTest extends AppTest {
    /**
     * Home activity started by the last `openAccount` call; the logout test later feeds results
     * back into it.
     */
    private Activity home;
    /**
     * The intent that opened the account screen, kept so its result can be delivered back to
     * `home` as if the screen had returned.
     */
    private Intent accountIntent;

    /** Signs in as the sign-in screens do, goes home past the welcome tour and opens the account screen. */
    private AccountActivity openAccount(JSONObject signIn) throws Exception {
        // Stores the API's sign-in JSON in the session before launch, so the home screen starts
        // already logged in.
        graph().session().updateWithJson(signIn);
        home = launch().get();
        // The first activity started after launch is taken to be the welcome tour; cancelling it
        // returns control to the home screen.
        Intent tour = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(tour, Activity.RESULT_CANCELED, null);
        shadowOf(home).clickMenuItem(R.id.menu_account_button);
        // The account intent is only peeked at, so `startNext(home)` can still take and start it;
        // the copy is kept for later result delivery.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        accountIntent = shadowOf(home).peekNextStartedActivity();
        return (AccountActivity) startNext(home).get();
    }

    /**
     * Email sign-in goes through the same API call the sign-in screen makes, so the session JSON
     * has the server's real shape.
     */
    private AccountActivity openAccount(String email, String password) throws Exception {
        return openAccount(graph().yappApiClient().authSessionWithEmail(email, password));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * `idle()` runs after every click so that work the click posts can happen before the next
     * assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null when no dialog exists or the latest one has been dismissed, so a `waitFor` on a
     * message keeps polling until a dialog is actually showing.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void viewsAccountAndResendsAndRemovesPendingEmail() throws Exception {
        AccountActivity account = openAccount("carol@example.com", "carol-password");
        assertEquals("carol@example.com", text(account, R.id.email_text_view));
        // The seeded account has an unconfirmed email change, which the screen shows separately
        // from the confirmed address.
        assertEquals("carol@club.example", text(account, R.id.pending_email_text_view));
        assertEquals(View.VISIBLE, account.findViewById(R.id.view_account_edit_account_button).getVisibility());
        assertEquals(account.getString(R.string.change_password), text(account, R.id.view_account_change_password_button));

        click(account, R.id.resend_pending_confirmation_button);
        waitFor(() -> account.getString(R.string.resent).equals(ShadowToast.getTextOfLatestToast()));
        // The server's outbox records confirmation mails as `confirm:<address>`, so this proves
        // the resend reached the server for the pending address.
        assertTrue(server.outbox().contains("confirm:carol@club.example"));

        click(account, R.id.remove_pending_email_button);
        waitFor(() -> account.findViewById(R.id.pending_email_buttons).getVisibility() == View.GONE);
        // Removing the pending change must clear it on the server as well, not only hide the
        // buttons.
        assertFalse(server.userJson("carol@example.com").contains("carol@club.example"));
    }

    @Test
    public void showsTheSingleSignOnLabelInsteadOfThePasswordButton() throws Exception {
        // An account signed in through an OAuth code shows the managing organisation's label, and
        // the password button is hidden.
        AccountActivity account = openAccount(graph().yappApiClient().authSessionWithOauthCode(server.issueOauthCode("sam@sso.example")));
        assertEquals("Your account is managed by Example Corp", text(account, R.id.sso_label_view));
        assertEquals(View.GONE, account.findViewById(R.id.view_account_change_password_button).getVisibility());
    }

    @Test
    public void editsNameAndEmail() throws Exception {
        AccountActivity account = openAccount("alice@example.com", "alice-password");
        click(account, R.id.view_account_edit_account_button);
        assertEquals("Alice", text(account, R.id.account_edit_first_name_field));
        type(account, R.id.account_edit_first_name_field, "Alicia");
        type(account, R.id.account_edit_email_field, "alicia@example.com");
        click(account, R.id.account_edit_save_button);

        // The null check lets the wait keep polling while the pending-email view is not part of
        // the current layout, for example while the edit form is still up.
        waitFor(() -> account.findViewById(R.id.pending_email_text_view) != null
                && "alicia@example.com".equals(text(account, R.id.pending_email_text_view)));
        // The name is looked up under the old address because the new one only becomes pending
        // until it is confirmed.
        assertTrue(server.userJson("alice@example.com").contains("\"firstName\":\"Alicia\""));
        assertTrue(server.outbox().contains("confirm:alicia@example.com"));
    }

    @Test
    public void editRefusesAnEmptyNameAndTellsWhenOffline() throws Exception {
        AccountActivity account = openAccount("alice@example.com", "alice-password");
        click(account, R.id.view_account_edit_account_button);
        type(account, R.id.account_edit_first_name_field, "");
        click(account, R.id.account_edit_save_button);
        // An empty first name is rejected locally with a dialog; no request is needed for that.
        assertEquals(account.getString(R.string.enter_your_name), dialogMessage());

        ShadowDialog.getLatestDialog().dismiss();
        type(account, R.id.account_edit_first_name_field, "Alicia");
        // Points the client at an address it cannot reach, so the save fails the way it would with
        // no connection.
        graph().yappApiClient().setApiDomain("localhost:1");
        click(account, R.id.account_edit_save_button);
        waitFor(() -> "Something went wrong, please check your connection".equals(dialogMessage()));
        // The failed save leaves the server's copy of the name untouched.
        assertTrue(server.userJson("alice@example.com").contains("\"firstName\":\"Alice\""));
    }

    @Test
    public void changesPasswordAfterAWrongOldOne() throws Exception {
        AccountActivity account = openAccount("alice@example.com", "alice-password");
        click(account, R.id.view_account_change_password_button);
        View save = account.findViewById(R.id.change_password_save_button);
        type(account, R.id.change_password_original_password_field, "wrong-password");
        type(account, R.id.change_password_new_password_field, "new-password");
        type(account, R.id.change_password_confirm_password_field, "new-passwordX");
        // Save stays disabled while the new and confirm fields differ, here by a single trailing
        // character.
        assertFalse(save.isEnabled());
        type(account, R.id.change_password_confirm_password_field, "new-password");
        assertTrue(save.isEnabled());

        click(account, R.id.change_password_save_button);
        TextInputLayout old = account.findViewById(R.id.change_password_original_password_field_layout);
        // A wrong original password comes back from the server as an error on the
        // original-password field layout, not as a dialog.
        waitFor(() -> "Password was incorrect.".equals(String.valueOf(old.getError())));

        type(account, R.id.change_password_original_password_field, "alice-password");
        click(account, R.id.change_password_save_button);
        waitFor(() -> "Password updated!".equals(ShadowToast.getTextOfLatestToast()));
        // Signing in again with the new password proves the change was stored on the server.
        assertNotNull(graph().yappApiClient().authSessionWithEmail("alice@example.com", "new-password"));
    }

    @Test
    public void setsAPasswordWhenTheAccountHasNone() throws Exception {
        // A Facebook-created account has no password, yet the button still reads "change
        // password".
        AccountActivity account = openAccount(graph().yappApiClient().createAccountWithFacebookAccessToken("fb-token-nina", "3600", true));
        assertEquals(account.getString(R.string.change_password), text(account, R.id.view_account_change_password_button));
        click(account, R.id.view_account_change_password_button);
        // With no existing password, the original-password field is hidden and only the new and
        // confirm fields are needed.
        assertEquals(View.GONE, account.findViewById(R.id.change_password_original_password_field_layout).getVisibility());
        type(account, R.id.change_password_new_password_field, "nina-password");
        type(account, R.id.change_password_confirm_password_field, "nina-password");
        click(account, R.id.change_password_save_button);
        waitFor(() -> "Password updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(graph().yappApiClient().authSessionWithEmail("nina@example.com", "nina-password"));
    }

    @Test
    public void setsThePasswordWhenTheScreenIsLeftBeforeTheAnswer() throws Exception {
        AccountActivity account = openAccount(graph().yappApiClient().createAccountWithFacebookAccessToken("fb-token-nina", "3600", true));
        click(account, R.id.view_account_change_password_button);
        type(account, R.id.change_password_new_password_field, "nina-password");
        type(account, R.id.change_password_confirm_password_field, "nina-password");
        // The click is not followed by `idle()`, and back is pressed at once, so the screen is
        // gone before the answer arrives.
        account.findViewById(R.id.change_password_save_button).performClick();
        account.onBackPressed();
        // The request must still finish and update the session's has-password flag after the
        // screen has been left.
        waitFor(() -> graph().session().getHasPassword());
        assertNotNull(graph().yappApiClient().authSessionWithEmail("nina@example.com", "nina-password"));
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        AccountActivity account = openAccount("alice@example.com", "alice-password");
        // Seeds state that logging out must clear: a schedule item, a stale push registration id,
        // a Facebook token and the default profile.
        graph().localDatabaseHelper().insertMyScheduleItem("7", "101");
        SharedPreferences push = app().getSharedPreferences("YappCoreApplication", 0); // FcmUtils' stored registration
        push.edit().putString("registration_id", "stale-token").commit();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-alice", "app", "fb-1001", null, null, null, null, null, null, null));
        assertNotNull(graph().profileStore().getDefaultProfile());
        click(account, R.id.view_account_log_out_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The screen reports logout to its caller through its own result code and then finishes.
        assertEquals(AccountActivity.RESULT_LOGGED_OUT, shadowOf(account).getResultCode());
        assertTrue(account.isFinishing());

        Session session = graph().session();
        waitFor(() -> !session.isLoggedIn());
        assertNull(session.getJsonWebToken());
        assertNull(graph().profileStore().getDefaultProfile());
        assertEquals(0, graph().localDatabaseHelper().fetchMyScheduleItems("101").getCount());
        assertNull(AccessToken.getCurrentAccessToken());
        // The stored push registration id must no longer be the stale value, whether it was
        // replaced or removed.
        assertNotEquals("stale-token", push.getString("registration_id", null));

        // Hands the logged-out result back to home; the next account tap must then open the
        // sign-in screen instead of the account screen.
        shadowOf(home).receiveResult(accountIntent, AccountActivity.RESULT_LOGGED_OUT, null);
        shadowOf(home).clickMenuItem(R.id.menu_account_button);
        assertEquals(AuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidClientIdentifierLogsOut() {
        String invalid = "00000000-0000-0000-0000-000000000000";
        // The client id is written straight into the session, bypassing any sign-in, before the
        // app launches with it.
        graph().session().clientId = invalid;
        launch();
        waitFor(() -> "You have been logged out".equals(ShadowToast.getTextOfLatestToast()));
        // After the forced logout, the session carries a different client id.
        assertNotEquals(invalid, graph().session().getClientId());
    }
}
