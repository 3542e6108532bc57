/*
 * Lets the user edit their first name, last name and email, starting from the injected Session and
 * writing changes back through background AsyncTasks. onAttach injects dependencies and sets the
 * toolbar title. onStart wires the save button and the email validation, fills the fields from the
 * session and subscribes to "email_confirmed" events, which onStop unsubscribes. On save, a
 * name-only change runs UpdateAccountNameTask; any email change runs
 * UpdateAccountEmailAndNameTask, which creates the email through the API and then starts the name
 * task. The isSaving flag, shared by the button handler and both tasks, blocks a second save while
 * one is running, and a successful name save leaves the screen through onBackPressed.
 */
package us.calravo.android.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.data.Session;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.util.App;
import us.calravo.android.util.KeyboardUtil;

public class EditAccountFragment extends Fragment {

    /**
     * Holds the stored names, current email and pending email that the form is filled from and
     * compared against; the name task writes the new names into it.
     */
    @Inject Session yappSession;
    @Inject YappApiClient yappApiClient;
    /**
     * Runs the form redraw after a session refresh completes; backgroundExecutor runs both
     * AsyncTasks.
     */
    @Inject @ForUIThread Executor uiThreadExecutor;
    @Inject @ForBackground Executor backgroundExecutor;
    @Inject PusherUserChannelManager pusherUserChannelManager;

    /**
     * Last dialog opened by saveNameAndExit; onPause hides it so it does not stay up while the
     * fragment is paused.
     */
    private Dialog simpleDialog;
    /**
     * Set just before a task starts and cleared on an empty-name rejection, in either task's
     * failure path, after the name task finishes, and in onResume.
     */
    private boolean isSaving = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be AccountActivity, otherwise it throws
        // ClassCastException; injecting here sets the fields before onStart uses them.
        AccountActivity activity = (AccountActivity) getActivity();
        activity.getAccountActivityComponent().inject(this);
        CollapsingToolbarLayout toolbarLayout = activity.getCollapsingToolbarLayout();
        toolbarLayout.setTitle(getString(R.string.edit_your_account));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_account, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupInteractions();
        // Runs on every start, so the fields are overwritten with session values each time the
        // fragment becomes visible again.
        updateUIFromSession();
        Timber.i("Subscribing to email confirmation events from Edit Account");
        // Registered with this fragment as owner; onStop removes it with the same event name and
        // owner.
        pusherUserChannelManager.addListener("email_confirmed", this, this::onEmailConfirmed);
    }

    @Override
    public void onStop() {
        Timber.i("Unsubscribing to email confirmation events from Edit Account");
        pusherUserChannelManager.removeListener("email_confirmed", this, this::onEmailConfirmed);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stays null until saveNameAndExit has shown a dialog.
        if (simpleDialog != null) {
            simpleDialog.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any in-progress flag left over when the fragment comes back to the foreground.
        isSaving = false;
    }

    private void setupInteractions() {
        Button saveButton = findViewById(R.id.account_edit_save_button);
        saveButton.setOnClickListener((view) -> onSaveButtonPressed());

        TextInputEditText emailField = findViewById(R.id.account_edit_email_field);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only removes an error that is already showing, once the text becomes valid;
                // typing never adds a new error, that happens on focus loss or save.
                if (((TextInputLayout) findViewById(R.id.account_edit_email_field_layout)).getError() != null) {
                    if (isEmailValid()) {
                        setEmailFieldError(null);
                    }
                }
            }
        });

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks only when focus leaves the field, so the error appears after editing
                // rather than on every keystroke.
                if (!hasFocus) {
                    if (!isEmailValid()) {
                        setEmailFieldError("Not a valid email");
                    }
                }
            }
        });
    }

    private void setEmailFieldError(String errorMessage) {
        ((TextInputLayout) findViewById(R.id.account_edit_email_field_layout)).setError(errorMessage);
    }

    private boolean isEmailValid() {
        String emailAddress = getEmailFieldValue();
        return App.isValidEmail(emailAddress);
    }

    private boolean isEmailFieldChanged() {
        // With a pending email the field shows the pending address and is disabled; since that
        // address differs from getEmail by definition, comparing would always report a change, so
        // it counts as unchanged.
        if (hasPendingEmail()) {
            return false;
        }
        // equals(null) is false, so if the session has no email, any field text counts as changed.
        return !getEmailFieldValue().equals(yappSession.getEmail());
    }

    private boolean isNameFieldsChanged() {
        // Either name differing is enough; a null session name also counts as changed, because
        // equals(null) is false.
        return !getFirstNameFieldValue().equals(yappSession.getFirstName()) ||
                !getLastNameFieldValue().equals(yappSession.getLastName());
    }

    private String getFirstNameFieldValue() {
        TextInputEditText firstNameField = findViewById(R.id.account_edit_first_name_field);
        return firstNameField.getText().toString();
    }

    private String getLastNameFieldValue() {
        TextInputEditText lastNameField = findViewById(R.id.account_edit_last_name_field);
        return lastNameField.getText().toString();
    }

    private String getEmailFieldValue() {
        TextInputEditText emailField = findViewById(R.id.account_edit_email_field);
        return emailField.getText().toString();
    }

    private void updateUIFromSession() {
        TextView ssoLabel = findViewById(R.id.sso_label_view);
        TextInputEditText firstNameField = findViewById(R.id.account_edit_first_name_field);
        TextInputEditText lastNameField = findViewById(R.id.account_edit_last_name_field);
        TextInputEditText emailField = findViewById(R.id.account_edit_email_field);
        TextInputLayout emailLayout = findViewById(R.id.account_edit_email_field_layout);
        TextView pendingEmailMessage = findViewById(R.id.account_edit_pending_email_message);

        if (yappSession.isSignedInWithSSO()) {
            // The organization name is appended to a fixed prefix, so the label shows which
            // organization manages the account.
            ssoLabel.setText("Your account is managed by ".concat(yappSession.ssoOrganization()));
            ssoLabel.setVisibility(View.VISIBLE);
        } else {
            ssoLabel.setVisibility(View.GONE);
        }

        firstNameField.setText(yappSession.getFirstName());
        lastNameField.setText(yappSession.getLastName());

        // Email can only be edited if the user has no pending email and is not signed in with SSO
        boolean emailEditable = !hasPendingEmail() && !yappSession.isSignedInWithSSO();
        emailLayout.setEnabled(emailEditable);
        // Example: email a@x and pending b@x makes the field show b@x with the "Email (Pending)"
        // hint and message; a null pending address, or one equal to a@x, shows a@x with the plain
        // hint.
        if (hasPendingEmail()) {
            emailField.setText(yappSession.getPendingEmail());
            emailLayout.setHint("Email (Pending)");
            pendingEmailMessage.setVisibility(View.VISIBLE);
        } else {
            emailField.setText(yappSession.getEmail());
            emailLayout.setHint("Email");
            pendingEmailMessage.setVisibility(View.GONE);
        }
    }

    private boolean hasPendingEmail() {
        String pendingEmail = yappSession.getPendingEmail();
        String currentEmail = yappSession.getEmail();
        // A pending address counts only when it is set and differs from the current email; one
        // equal to the confirmed email is treated as none.
        return pendingEmail != null && !pendingEmail.equals(currentEmail);
    }

    /**
     * This doesn't actually do the saving, it delegates that to another async tasks
     * and cleanly backs out of the edit view
     */
    private void onSaveButtonPressed() {
        // Ignores taps while a save task is still running.
        if (isSaving) {
            return;
        }
        // The email is checked first even when only the names changed, so an invalid address in
        // the field blocks a name-only save too.
        if (!isEmailValid()) {
            setEmailFieldError("Not a valid email");
            return;
        } else if (!isNameFieldsChanged() && !isEmailFieldChanged()) {
            // Nothing changed, so the screen closes without a server call.
            getActivity().onBackPressed();
            return;
        }

        // Email is valid and something has changed
        isSaving = true;
        // Any email change, with or without name changes, goes through the email task, which saves
        // the names afterwards.
        if (isNameFieldsChanged() && !isEmailFieldChanged()) {
            saveNameAndExit();
        } else {
            saveNameAndEmailAndExit();
        }
    }

    /**
     * Attempt to perform both updates of an email address and name
     */
    private void saveNameAndEmailAndExit() {
        String firstName = getFirstNameFieldValue();
        String lastName = getLastNameFieldValue();
        String email = getEmailFieldValue();

        // Arguments are positional, email then first then last, matching the indices read in
        // doInBackground.
        new UpdateAccountEmailAndNameTask().executeOnExecutor(backgroundExecutor, email, firstName, lastName);
        KeyboardUtil.hideKeyboard(getActivity());
    }

    /**
     * Saves the user's name and exits the edit view
     */
    private void saveNameAndExit() {
        String firstName = getFirstNameFieldValue();
        String lastName = getLastNameFieldValue();

        // An empty first name is rejected before any network work and isSaving is cleared so the
        // user can try again; an empty last name is accepted.
        if (firstName.length() == 0) {
            isSaving = false;
            simpleDialog = new SimpleDialog(getContext(), getResources().getString(R.string.enter_your_name)).show();
            return;
        }

        Toast.makeText(getContext(), "Saving...", Toast.LENGTH_SHORT).show();
        // Arguments are first then last, read as strings[0] and strings[1].
        new UpdateAccountNameTask().executeOnExecutor(backgroundExecutor, firstName, lastName);
        KeyboardUtil.hideKeyboard(getActivity());
    }

    /**
     * Writes the names into the session, saves them to the server, persists them locally and
     * refreshes; on failure it puts back the previous names. onPostExecute runs on the UI thread.
     */
    private class UpdateAccountNameTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Set by doInBackground so onPostExecute can pick the connection-error message.
         */
        Exception exception;

        @Override
        protected Boolean doInBackground(String... strings) {
            String firstName = strings[0];
            String lastName = strings[1];

            // The local session is changed before the server call, and is set back to the previous
            // names when saveToServer fails.
            String previousFirstName = yappSession.getFirstName();
            String previousLastName = yappSession.getLastName();
            // The session already holds the new names when saveToServer runs.
            yappSession.setFirstAndLastName(firstName, lastName);

            boolean result = false;
            try {
                // result only becomes true once saveToServer succeeds. If save() or refresh() then
                // throws, the task still returns false, but the finally block keeps the new names
                // because result is already true.
                result = yappSession.saveToServer();
                if (!result) {
                    return false;
                }
                yappSession.save();
                // Blocks this background thread until the refresh future completes, so the session
                // is current before the screen closes.
                yappSession.refresh().get();
            } catch (IOException | JSONException | InterruptedException | ExecutionException e) {
                exception = e;
                return false;
            } finally {
                // Restores the old names when saveToServer returned false or threw before result
                // was set.
                if (!result) {
                    yappSession.setFirstAndLastName(previousFirstName, previousLastName);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Cleared on both outcomes so the save button works again.
            isSaving = false;
            if (result) {
                // The fragment may have detached while the task ran, in which case getActivity
                // returns null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                String description = "Something went wrong saving your account info";
                // An IOException points to connectivity; any other exception, or a plain false
                // result, gets the generic message.
                if ((exception != null) && (exception instanceof IOException)) {
                    description = "Something went wrong, please check your connection";
                }
                new SimpleDialog(description).show();
            }
        }
    }

    /**
     * Creates the new email on the server and then passes the names to a new UpdateAccountNameTask
     * started from this background thread. That task's result decides whether the screen closes.
     */
    private class UpdateAccountEmailAndNameTask extends AsyncTask<String, Void, Boolean> {
        Exception exception;
        /**
         * Kept so onPostExecute can name the address in the confirmation toast.
         */
        String emailAddress;

        @Override
        protected Boolean doInBackground(String... strings) {
            emailAddress = strings[0];
            String firstName = strings[1];
            String lastName = strings[2];

            try {
                boolean emailResult = yappApiClient.createEmail(emailAddress);
                if (!emailResult) {
                    return false;
                }
                // Email update was successful, update name
                new UpdateAccountNameTask().executeOnExecutor(backgroundExecutor, firstName, lastName);
            } catch (IOException | JSONException e) {
                exception = e;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success isSaving stays set, and the name task's onPostExecute clears it.
            if (result) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please check your email to verify " + emailAddress, Toast.LENGTH_SHORT).show();
                }
            } else {
                isSaving = false;
                String description = "Something went wrong saving your account info";
                if ((exception != null) && (exception instanceof IOException)) {
                    description = "Something went wrong, please check your connection";
                }
                new SimpleDialog(description).show();
            }
        }
    }

    // region Events

    private void onEmailConfirmed(String channelName, String eventName, String data) {
        // Called by the channel manager when an email is confirmed; it refreshes the session, then
        // redraws the form on the UI thread so it shows the confirmed address and pending state
        // again.
        yappSession.refresh().thenRunAsync(
                () -> updateUIFromSession(),
                uiThreadExecutor
        );
    }

    // endregion

    private <T extends View> T findViewById(@IdRes Integer viewId) {
        // Searches this fragment's root view, which is null before onCreateView and after the view
        // is destroyed, so callers must run while the view exists; the unchecked cast lets callers
        // assign the result to any View subtype.
        return (T) getView().findViewById(viewId);
    }
}
