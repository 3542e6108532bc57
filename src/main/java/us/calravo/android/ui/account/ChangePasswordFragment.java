/*
 * Lets the user change or set their account password through three fields: current, new and
 * confirm. Each field shows an error when it loses focus and clears it once its text passes, and
 * every edit recomputes whether the save button is enabled. The current-password field appears
 * only when the session says a password already exists; otherwise its value reads as null and it
 * is left out of the checks. Saving sends the three values to the API on a background executor.
 * The result either closes the screen and refreshes the session, or maps server validation errors
 * back onto the fields.
 */
package us.calravo.android.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.data.Session;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.ui.widgets.MaterialButtonController;
import us.calravo.android.ui.widgets.MaterialTextInputController;
import us.calravo.android.util.App;
import us.calravo.android.util.KeyboardUtil;

public class ChangePasswordFragment extends Fragment {
    private MaterialTextInputController currentPasswordFieldController;
    private MaterialTextInputController newPasswordFieldController;
    private MaterialTextInputController confirmNewPasswordFieldController;
    private MaterialButtonController saveButtonController;
    /**
     * Set when a save starts and cleared in onPostExecute, onStart and onResume, so a later tap is
     * blocked only while this fragment is showing.
     */
    private boolean isSaving = false;
    /**
     * The most recent error dialog, kept so onPause can dismiss it.
     */
    private Dialog simpleDialog;

    @Inject
    YappApiClient yappApiClient;

    @Inject
    Session yappSession;

    @Inject
    @ForBackground
    Executor backgroundExecutor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted outside AccountActivity. Injecting
        // here sets the fields before onStart and the save task use them.
        AccountActivity activity = (AccountActivity)context;
        activity.getAccountActivityComponent().inject(this);
        activity.getCollapsingToolbarLayout().setTitle(getString(R.string.update_password));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag here lets a save that was still running when the fragment stopped no
        // longer block the button. setupInteractions needs the view from onCreateView, so it
        // rebuilds the controllers and listeners on each start.
        isSaving = false;
        setupInteractions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any error dialog so it does not stay up after the screen loses focus.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isSaving = false;
    }

    /**
     * Every lookup goes through getView(), so this must run only while the fragment's view exists.
     */
    private void setupInteractions() {
        currentPasswordFieldController = new MaterialTextInputController(
                (EditText) findViewById(R.id.change_password_original_password_field),
                (TextInputLayout) findViewById(R.id.change_password_original_password_field_layout));
        newPasswordFieldController = new MaterialTextInputController(
                (EditText) findViewById(R.id.change_password_new_password_field),
                (TextInputLayout) findViewById(R.id.change_password_new_password_field_layout));
        confirmNewPasswordFieldController = new MaterialTextInputController(
                (EditText) findViewById(R.id.change_password_confirm_password_field),
                (TextInputLayout) findViewById(R.id.change_password_confirm_password_field_layout));
        saveButtonController = new MaterialButtonController((Button) findViewById(R.id.change_password_save_button), getResources().getColor(R.color.yapp_blue));

        // Visibility must be set after the controllers exist, and it is based on the session as it
        // stands at this start.
        updateCurrentPasswordVisibility();

        saveButtonController.setOnClickListener(view -> onSaveButtonPressed());

        // Errors appear only when the user leaves a field, and the change callback only clears
        // them. A half-typed value is never flagged while the user is still typing, but the error
        // goes away as soon as the text becomes valid.
        currentPasswordFieldController.setOnBlurListener((View v) -> {
            if (!App.isValidPassword(getCurrentPasswordFieldValue())) {
                currentPasswordFieldController.setErrorMessage("Invalid password. Must be at least 8 characters.");
            }
        });
        currentPasswordFieldController.addTextChangedCallback(() -> {
            if (App.isValidPassword(getCurrentPasswordFieldValue())) {
                currentPasswordFieldController.setErrorMessage(null);
            }
            updateSaveButton();
        });

        newPasswordFieldController.setOnBlurListener((View v) -> {
            if (!App.isValidPassword(getNewPasswordFieldValue())) {
                newPasswordFieldController.setErrorMessage("Invalid password. Must be at least 8 characters.");
            }
        });
        newPasswordFieldController.addTextChangedCallback(() -> {
            if (App.isValidPassword(getNewPasswordFieldValue())) {
                newPasswordFieldController.setErrorMessage(null);
            }
            updateSaveButton();
        });

        // The confirm field is checked against the new password, not against the password rule.
        confirmNewPasswordFieldController.setOnBlurListener((View v) -> {
            if (!isConfirmPasswordValid()) {
                confirmNewPasswordFieldController.setErrorMessage("Must match new password.");
            }
        });
        confirmNewPasswordFieldController.addTextChangedCallback(() -> {
            if (isConfirmPasswordValid()) {
                confirmNewPasswordFieldController.setErrorMessage(null);
            }
            updateSaveButton();
        });
    }

    private void updateCurrentPasswordVisibility() {
        if (hasCurrentPassword()) {
            currentPasswordFieldController.setVisibility(View.VISIBLE);
        } else {
            currentPasswordFieldController.setVisibility(View.GONE);
        }
    }

    /**
     * The button is enabled only when all checks pass. With no existing password, a valid new
     * password plus an identical confirm is enough; the current-password check becomes true. With
     * an existing password, the current value must also pass isValidPassword.
     */
    private void updateSaveButton() {
        boolean isEnabled = App.isValidPassword(getNewPasswordFieldValue()) &&
                isConfirmPasswordValid() &&
                (hasCurrentPassword() ? App.isValidPassword(getCurrentPasswordFieldValue()) : true);
        saveButtonController.setEnabled(isEnabled);
    }

    /**
     * Two equal strings pass, including two empty ones; whether the new password itself is valid
     * is checked separately in updateSaveButton.
     */
    private boolean isConfirmPasswordValid() {
        return getNewPasswordFieldValue() != null && getNewPasswordFieldValue().equals(getConfirmNewPasswordFieldValue());
    }

    private void onSaveButtonPressed() {
        // Drops repeated taps while a save is already running.
        if (isSaving) {
            return;
        }
        // The values are read here on the main thread, because the background task must not touch
        // the views. currentPassword is null when the account has no password.
        String currentPassword = getCurrentPasswordFieldValue();
        String newPassword = getNewPasswordFieldValue();
        String confirmPassword = getConfirmNewPasswordFieldValue();
        isSaving = true;
        Toast.makeText(getContext(), "Updating password...", Toast.LENGTH_SHORT).show();
        // The argument order (current, new, confirm) must match the indexes read in
        // doInBackground. The injected executor replaces AsyncTask's default one.
        new SavePasswordTask().executeOnExecutor(backgroundExecutor, currentPassword, newPassword, confirmPassword);
        KeyboardUtil.hideKeyboard(getActivity());
    }

    private boolean hasCurrentPassword() {
        return yappSession.getHasPassword();
    }

    /**
     * Returning null instead of the hidden field's text means an account without a password sends
     * no old password.
     */
    private String getCurrentPasswordFieldValue() {
        if (!hasCurrentPassword()) {
            return null;
        }
        return currentPasswordFieldController.getText();
    }

    private String getNewPasswordFieldValue() {
        return newPasswordFieldController.getText();
    }

    private String getConfirmNewPasswordFieldValue() {
        return confirmNewPasswordFieldController.getText();
    }

    /**
     * Searches the fragment's root view. It throws NullPointerException before onCreateView or
     * after the view is destroyed, and the result is cast to whatever type the call site expects.
     */
    private <T extends View> T findViewById(Integer id) {
        return getView().findViewById(id);
    }

    /**
     * An inner class, so it reaches the fragment's fields and controllers. doInBackground writes
     * exception, and onPostExecute reads it on the main thread after the work finishes.
     */
    private class SavePasswordTask extends AsyncTask<String, Void, Boolean> {
        Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            String oldPassword = params[0];
            String password = params[1];
            String confirmPassword = params[2];
            try {
                // Only these three checked exceptions are caught and stored, and the task then
                // reports false. If the client returns false without throwing, exception stays
                // null and the generic message is shown.
                return yappApiClient.updatePassword(oldPassword, password, confirmPassword);
            } catch (IOException | JSONException | YappApiClient.ValidationException e) {
                exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cleared before the outcome is handled, so the user can retry after either success or
            // failure.
            isSaving = false;
            if (success) {
                // Leaves the screen first, unless it was already left, then refreshes the session
                // so hasPassword reflects the new state.
                if (getActivity() != null) {
                    Toast.makeText(getContext(), "Password updated!", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
                yappSession.refresh();
            } else {
                if (exception instanceof YappApiClient.ValidationException) {
                    YappApiClient.ValidationException validationExp = (YappApiClient.ValidationException)exception;
                    try {
                        // Only the presence of keys is checked, not their messages. For example,
                        // an errors object with old_password and password marks both of those
                        // fields. A body without an errors object throws JSONException and falls
                        // back to the generic dialog.
                        JSONObject errors = validationExp.getErrorResponse().getJSONObject("errors");
                        if (errors.has("old_password")) {
                            currentPasswordFieldController.setErrorMessage("Password was incorrect.");
                        }
                        if (errors.has("password")) {
                            newPasswordFieldController.setErrorMessage("New password is not valid.");
                        }
                        if (errors.has("password_confirmation")) {
                            confirmNewPasswordFieldController.setErrorMessage("Must match new password.");
                        }
                        // getContext() is null once the fragment is detached, so the toast is
                        // skipped then while the field errors are still set.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                        showErrorDialog("Failed. Try again later.");
                    }
                } else if (exception instanceof IOException){
                    // A network or IO failure gets a connection hint; any other failure, including
                    // a null exception, gets the generic text.
                    showErrorDialog("Failed. Check your connection and try again later.");
                } else {
                    showErrorDialog("Failed. Try again later.");
                }
            }
        }

        private void showErrorDialog(String content) {
            // Keeping the shown dialog lets onPause dismiss it; each call replaces the previous
            // reference.
            simpleDialog = new SimpleDialog(content).show();
        }
    }
}
