/*
 * Drives the screen for installing a locked app: the user types an email, which is checked for
 * format on the device and then sent with the token id to the API client on a background executor.
 * The outcome comes back on the UI thread, where the nested Screen records the result flags and
 * redraws the header text and the field's end icon. Screen is the state that survives recreation:
 * it is written to the saved bundle as JSON and read back in onViewStateRestored, and its fragment
 * back-reference is attached again each time. A separate subscribe path adds the app through the
 * Store after a login result and closes the activity on success.
 */
package us.calravo.android.ui.addyapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.util.App;
import us.calravo.android.util.KeyboardUtil;

public class LockedAppFragment extends Fragment {

    /**
     * Matched in onActivityResult; a result with this code and RESULT_OK triggers subscribe with
     * the stored token id.
     */
    private final int LOG_IN_REQUEST_CODE = 100;

    /**
     * Both values are copied from the navigation arguments on every onStart; the token id is sent
     * with each email check and each subscribe.
     */
    private String privateYappTokenId;
    private String privateAppName;

    /**
     * Null until onViewStateRestored or onStart runs; it is rebuilt from JSON when a saved bundle
     * exists, otherwise created once in onStart.
     */
    private Screen screen;

    private TextInputLayout emailFieldLayout;
    private EditText emailInput;

    /**
     * At most one progress dialog is tracked: showProgress dismisses the current one before
     * replacing it, and hideProgress clears the field so repeated calls do nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last error dialog shown, so onPause can hide it.
     */
    private AlertDialog alertDialog;

    @Inject
    Session session;

    @Inject
    @ForUIThread
    Executor uiThreadExecutor;

    @Inject
    @ForBackground
    Executor backgroundExecutor;

    @Inject
    Store store;

    @Inject
    YappApiClient yappApiClient;

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast requires the host to be AddYappActivity; any other host makes this throw
        // ClassCastException before injection.
        super.onAttach(context);
        ((AddYappActivity) context).getAddYappActivityComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locked_app, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // fromBundle throws IllegalArgumentException if either argument is missing or null.
        // Because the arguments are read on every start, the app name on a restored Screen is
        // overwritten with the current argument.
        LockedAppFragmentArgs args = LockedAppFragmentArgs.fromBundle(getArguments());
        this.privateAppName = args.getAppName();
        this.privateYappTokenId = args.getYappTokenId();
        if (screen == null) {
            screen = new Screen();
        }
        screen.appName = this.privateAppName;
        // The input views are bound here, once the view exists, so emailFieldLayout is set before
        // draw in onResume uses it.
        setupInputs();
        screen.fragment = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request code is handled here; other result codes for it are ignored, and
        // other request codes go to the superclass.
        if (requestCode == LOG_IN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                subscribe(privateYappTokenId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back-reference is set again before drawing because a Screen read from JSON has none:
        // the field is transient, so Gson skips it.
        screen.fragment = this;
        screen.draw();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The error dialog is hidden rather than dismissed, so the field still refers to it; the
        // progress dialog is dismissed and cleared.
        if (alertDialog != null) {
            alertDialog.hide();
        }
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Only the app name and the four flags are written, since Gson leaves out the transient
        // fragment field.
        bundle.putString("screenJson", new Gson().toJson(screen));
        super.onSaveInstanceState(bundle);
    }

    /**
     * This runs before onStart, so a Screen restored here survives onStart's null check instead of
     * being replaced.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        if (bundle != null) {
            String json = bundle.getString("screenJson");
            screen = new Gson().fromJson(json, Screen.class);
            screen.fragment = this;
        }
        super.onViewStateRestored(bundle);
    }

    /**
     * Display state for the email check. showCheckingEmail sets both isCheckingEmail and
     * hasCheckedEmail, doneCheckingEmail clears only the first, and handleInstallAttempt copies
     * the two flags from the server's failure response.
     */
    private static class Screen {

        transient LockedAppFragment fragment;

        String appName;
        boolean isCheckingEmail = false;
        boolean hasCheckedEmail = false;
        boolean emailCanAccessApp = false;
        boolean emailHasAccount = false;

        Screen() {}

        void handleInstallAttempt(PrivateAppInstallFailed failedResult) {
            emailCanAccessApp = failedResult.emailCanAccessApp;
            emailHasAccount = failedResult.emailHasAccount;
        }

        void showCheckingEmail() {
            isCheckingEmail = true;
            hasCheckedEmail = true;
        }

        void doneCheckingEmail() {
            isCheckingEmail = false;
        }

        void draw() {
            TextView appNameView = fragment.findViewById(R.id.private_app_header_app_name);
            appNameView.setText(appName);
            // Before any check, or while one runs, the black prompt is shown with no end icon.
            // With hasCheckedEmail true, isCheckingEmail false and emailCanAccessApp false, the
            // red not-on-list text and the end icon are shown. When access is allowed, neither
            // branch runs and the last drawing stays.
            if (!hasCheckedEmail || isCheckingEmail) {
                drawInitialEmailCheckIcons();
                drawInitialSubtitles();
            } else if (!emailCanAccessApp) {
                drawDeniedEmailCheckIcons();
                drawNotOnListSubtitles();
            }
        }

        void drawInitialSubtitles() {
            TextView subtitleOne = fragment.findViewById(R.id.private_app_header_subtitle_one);
            TextView subtitleTwo = fragment.findViewById(R.id.private_app_header_subtitle_two);
            subtitleOne.setText("To install, enter your email to confirm");
            subtitleTwo.setText("the creator has granted you access.");
            subtitleOne.setTextColor(fragment.getResources().getColor(R.color.black));
            subtitleTwo.setTextColor(fragment.getResources().getColor(R.color.black));
        }

        void drawInitialEmailCheckIcons() {
            fragment.emailFieldLayout.setEndIconVisible(false);
        }

        void drawNotOnListSubtitles() {
            TextView subtitleOne = fragment.findViewById(R.id.private_app_header_subtitle_one);
            TextView subtitleTwo = fragment.findViewById(R.id.private_app_header_subtitle_two);
            subtitleOne.setText("This email is not on the list of users");
            subtitleTwo.setText("that have access to this app");
            subtitleOne.setTextColor(fragment.getResources().getColor(R.color.red));
            subtitleTwo.setTextColor(fragment.getResources().getColor(R.color.red));
        }

        void drawDeniedEmailCheckIcons() {
           fragment.emailFieldLayout.setEndIconVisible(true);
        }

    }

    /**
     * Adds the app by token through the Store. On success a toast is shown and the activity
     * finishes with RESULT_OK; a blocked install is passed to BlockedAppNavigator with the error
     * response; failures show a dialog, with a fixed fallback text when the message is null.
     */
    private void subscribe(String yappTokenId) {
        showProgress("Adding Yapp...");
        // Each listener outcome dismisses the progress dialog.
        store.addYappWithYappToken(yappTokenId, new Store.AddYappListener() {
            @Override
            public void onYappAdded(Yapp addedYapp, List<Yapp> yapps) {
                hideProgress();
                Toast.makeText(getContext(), getString(R.string.yapp_added), Toast.LENGTH_SHORT).show();
                Activity activity = getActivity();
                // The activity can be null if the fragment was detached before the callback
                // arrived; then only the toast is shown.
                if (null != activity) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onYappInstallBlocked(PrivateAppInstallFailed errorResponse) {
                hideProgress();
                new BlockedAppNavigator(
                        LockedAppFragment.this,
                        session,
                        errorResponse
                ).navigate();
            }

            @Override
            public void onYappInstallFailed(String errorTitle, String errorMessage) {
                hideProgress();
                if (errorMessage != null) {
                    alertDialog = new SimpleDialog(getContext(), errorMessage).show();
                } else {
                    alertDialog = new SimpleDialog(getContext(), "That yapp could not be found").show();
                }
            }

            @Override
            public void onError(Exception err) {
                hideProgress();
                alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
            }

            @Override
            public void onAlreadyInstalled() {
                hideProgress();
            }
        });
    }

    private void setupInputs() {
        emailFieldLayout = findViewById(R.id.email_to_access_private_app_layout);
        emailInput = findViewById(R.id.email_to_access_private_app_field);
        // Both the keyboard Done action and the button run checkEmail; other editor actions return
        // false so the system handles them.
        emailInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkEmail();
                handled = true;
            }
            return handled;
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // We have an error to display and they have just edited the text, check to see
                // if the email now appears to be a valid email. If so, remove any existing error
                if (emailFieldLayout.getError() != null && isEmailValid()) {
                    setEmailFieldError(null);
                }
            }
        });
        Button checkEmailButton = findViewById(R.id.check_email_button);
        checkEmailButton.setOnClickListener((view) -> checkEmail());
    }

    private boolean isEmailValid() {
        // Tests the raw field text without trimming, so surrounding spaces reach App.isValidEmail
        // unchanged.
        return App.isValidEmail(getEmailFieldValue());
    }

    private String getEmailFieldValue() {
        return emailInput.getText().toString();
    }

    private void setEmailFieldError(String errorMessage) {
        emailFieldLayout.setError(errorMessage);
    }

    private void checkEmail() {
        // The text is captured once here and sent unchanged to the API, even if the field is
        // edited while the request runs.
        final String emailInputValue = emailInput.getText().toString();
        // A blank or whitespace-only value such as "  " trims to length 0 and gets the "Enter an
        // email" error; a non-blank value that fails the format test gets "Email is not valid".
        // Both cases return before any request is made.
        if (emailInputValue.trim().length() == 0) {
            setEmailFieldError("Enter an email");
            return;
        } else if (!isEmailValid()) {
            setEmailFieldError("Email is not valid");
            return;
        } else {
            showProgress("Checking...");
            screen.showCheckingEmail();
            screen.draw();
            KeyboardUtil.hideKeyboard(getActivity());
        }

        // An empty background task starts the chain; the API call then runs on backgroundExecutor.
        // A thrown PrivateAppInstallFailed becomes the task's result rather than a fault, so an
        // expected refusal reaches onSuccess as a value.
        Task.callInBackground(() -> null).continueWith((task) -> {
            try {
                yappApiClient.createInstallation(privateYappTokenId, emailInputValue);
            } catch (PrivateAppInstallFailed failedResult) {
                // we expect this error if the install failed
                return failedResult;
            }
            return null;
        }, backgroundExecutor)
                .onSuccess((task) -> {
                    // A null result means createInstallation returned without throwing.
                    PrivateAppInstallFailed failedResult = (PrivateAppInstallFailed) task.getResult();
                    if (failedResult == null) {
                        // there was no error, meaning that the install succeeded. Close the activity
                        getActivity().finish();
                        return null;
                    } else {
                       screen.handleInstallAttempt(failedResult);
                       screen.doneCheckingEmail();
                       screen.draw();
                    }
                    // Reached only with a non-null result. When the server reports that the email
                    // can access the app, BlockedAppNavigator takes over; otherwise the
                    // not-on-list text drawn above stays.
                    if (failedResult.emailCanAccessApp) {
                        new BlockedAppNavigator(
                                LockedAppFragment.this,
                                session,
                            failedResult
                        ).navigate();
                    }
                    return null;
                }, uiThreadExecutor)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) {
                        // Runs after either outcome. A fault comes from the API call throwing any
                        // other exception, which skips onSuccess, or from an exception inside
                        // onSuccess; the checking state is then reset and a generic dialog is
                        // shown.
                        hideProgress();
                        if (task.isFaulted()) {
                            screen.doneCheckingEmail();
                            screen.draw();
                            alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
                        }
                        return null;
                    }
                }, uiThreadExecutor);
    }

    private void showProgress(String status) {
        hideProgress();
        // The status text is the dialog title; there is no message, and the progress is
        // indeterminate.
        progressDialog = ProgressDialog.show(this.getContext(), status, null, true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Looks the id up in the fragment's root view. getView() is null before onCreateView returns
     * and after the view is destroyed, so callers must run while the view exists; the unchecked
     * cast fails with ClassCastException at the caller's assignment if the type is wrong.
     */
    private <T extends View> T findViewById(Integer id) {
        //noinspection unchecked
        return (T)getView().findViewById(id);
    }

}
