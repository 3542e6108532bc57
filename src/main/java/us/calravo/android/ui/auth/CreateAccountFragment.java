/*
 * Collects a full name, email and password to create an account, or creates one through Facebook
 * login, then either finishes the host activity with RESULT_OK or retries adding a private app.
 * onAttach injects dependencies from the host activity's component. onStart rebuilds the field
 * controllers and listeners in setupInteractions before updateUI reads them. Text changes re-run
 * updateUI to enable the create button. A create tap passes the policy agreement, then runs a
 * background task that calls the API, updates the session and, back on the main thread, maps
 * validation errors onto fields or shows a dialog. isSubmitting and clickedFacebookLogin guard
 * against repeated taps, and the private-app fields lock the email and supply the token for
 * reattemptAddYapp.
 */
package us.calravo.android.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.R;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.data.FacebookData;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.addyapp.BlockedAppNavigator;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.ui.widgets.MaterialButtonController;
import us.calravo.android.ui.widgets.MaterialTextInputController;
import us.calravo.android.util.App;
import us.calravo.android.util.FacebookUtil;
import us.calravo.android.util.KeyboardUtil;
import us.calravo.android.util.YappFacebookLoginManager;

public class CreateAccountFragment extends Fragment {

    /**
     * Shared by isPasswordValid, which gates the create button, and by the focus-loss error text,
     * which reads "at least 8 characters".
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Set when hosted by AddYappActivity or when the launching intent has PRIVATE_APP_NAME;
     * together with a non-null emailForPrivateApp it locks the email field.
     */
    private boolean loginForPrivateApp = false;
    private String emailForPrivateApp;
    /**
     * Read only by reattemptAddYapp, and set only from the navigation arguments on the
     * AddYappActivity path.
     */
    private String privateAppTokenId;
    /**
     * Double-tap guard for the Facebook button: set in initiateFacebookLogin and cleared after one
     * second, on a failed login, and at each setupInteractions.
     */
    private boolean clickedFacebookLogin = false;
    /**
     * True from the start of a creation task until its onPostExecute runs with a live activity, so
     * create taps in between are ignored.
     */
    private boolean isSubmitting = false;

    private MaterialButtonController createButtonController;
    private MaterialTextInputController passwordFieldController;
    private MaterialTextInputController emailFieldController;
    private MaterialTextInputController fullNameFieldController;
    private Button facebookButton;
    private Button helpButton;
    private TextView logInLink;
    private CallbackManager callbackManager;
    /**
     * Only this dialog is dismissed in onPause; alertDialog holds add-yapp failure dialogs.
     */
    private AlertDialog resultErrorDialog;
    private AlertDialog alertDialog;

    @Inject @ForApplication Context applicationContext;
    @Inject @ForBackground Executor backgroundExecutor;
    @Inject YappFacebookLoginManager facebookLoginManager;
    @Inject PolicyAgreementEnsurer policyAgreement;
    @Inject Session yappSession;
    @Inject YappApiClient yappApiClient;
    @Inject FacebookData facebookData;
    @Inject AnalyticsQueue analyticsQueue;
    @Inject Store store;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The injector depends on the host; under any other activity the @Inject fields stay
        // unset.
        FragmentActivity activity = getActivity();
        if (activity instanceof AuthActivity) {
            ((AuthActivity) getActivity()).getAuthActivityComponent().inject(this);
        } else if (activity instanceof AddYappActivity) {
            ((AddYappActivity) getActivity()).getAddYappActivityComponent().inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so controllers, listeners and the Facebook callback manager are
        // rebuilt each time; updateUI must come after because it reads these controllers.
        setupInteractions();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultErrorDialog != null) {
            resultErrorDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs button and error state with whatever the fields hold on return.
        updateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the Facebook login activity's result to callbackManager, which dispatches to the
        // callback registered in setupInteractions; the field stays null until the first onStart.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupInteractions() {
        Activity activity = getActivity();
        // The view lookups below go through getView(), so this relies on onCreateView having run;
        // without an activity nothing is wired.
        if (activity == null) return;

        fullNameFieldController = new MaterialTextInputController(
                findViewById(R.id.create_account_full_name_field),
                findViewById(R.id.create_account_full_name_field_layout));

        emailFieldController = new MaterialTextInputController(
                findViewById(R.id.create_account_email_field),
                findViewById(R.id.create_account_email_field_layout));

        passwordFieldController = new MaterialTextInputController(
                findViewById(R.id.create_account_password_field),
                findViewById(R.id.create_account_password_field_layout));

        logInLink = findViewById(R.id.log_in_link);

        createButtonController = new MaterialButtonController(
                findViewById(R.id.create_account_button),
                getResources().getColor(R.color.yapp_blue));

        helpButton = findViewById(R.id.create_account_help_button);
        facebookButton = findViewById(R.id.create_account_with_facebook_button);

        TextView reviewPoliciesText = findViewById(R.id.review_policies_textview);

        // A fresh manager each start; registering it binds Facebook success and error to this
        // fragment.
        callbackManager = CallbackManager.Factory.create();

        facebookLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // A Facebook success still needs a server-side account, created through
                // FacebookUtil with the current terms acceptance; its listener routes to
                // onSuccessfulFacebookLogin or onFailedFacebookLogin.
                FacebookUtil.createAccountWithFacebook(facebookData,
                        policyAgreement.getAcceptedTermsAndPrivacy(), new FacebookUtil.FacebookLoginListener() {

                            @Override
                            public void onFacebookLoginSuccess() {
                                onSuccessfulFacebookLogin();
                            }

                            @Override
                            public void onFacebookLoginFailure(Exception ex) {
                                onFailedFacebookLogin(ex);
                            }
                        }
                        , facebookLoginManager);
            }

            // Cancel leaves clickedFacebookLogin alone; the delayed reset in initiateFacebookLogin
            // clears it.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                onFailedFacebookLogin(error);

            }
        });

        Intent intent = activity.getIntent();

        // Private-app data comes from the navigation arguments under AddYappActivity, which always
        // marks a private-app login, or otherwise from the launching intent's extras, which never
        // set a token id.
        if (activity instanceof AddYappActivity) {
            CreateAccountFragmentArgs args =
                    CreateAccountFragmentArgs.fromBundle(getArguments());
            emailForPrivateApp = args.getEmail();
            privateAppTokenId = args.getYappTokenId();
            loginForPrivateApp = true;
        } else if (intent != null) {
            if (intent.hasExtra("PRIVATE_APP_EMAIL")) {
                emailForPrivateApp = intent.getStringExtra("PRIVATE_APP_EMAIL");
            }

            if (intent.hasExtra("PRIVATE_APP_NAME")) {
                loginForPrivateApp = true;
            }
        }

        // A locked email is prefilled and disabled, the Facebook and log-in routes are hidden, and
        // the header flipper switches to its second child.
        if (isEmailLocked()) {
            emailFieldController.setText(emailForPrivateApp);
            emailFieldController.disable();
            emailFieldController.setEndIconVisible(true);
            facebookButton.setVisibility(View.GONE);
            logInLink.setVisibility(View.GONE);
            findViewById(R.id.or_facebook_label).setVisibility(View.GONE);
            findViewById(R.id.already_have_account_text).setVisibility(View.GONE);
            ViewFlipper viewFlipper = findViewById(R.id.create_account_header_flipper);
            viewFlipper.setDisplayedChild(1);
        } else {
            emailFieldController.setEndIconVisible(false);
        }

        setupInputs();
        drawPrivateAppHeader();

        reviewPoliciesText.setMovementMethod(LinkMovementMethod.getInstance());
        // Resets the Facebook guard so a tap left pending before a restart can't block the button.
        clickedFacebookLogin = false;
    }

    private boolean isEmailLocked() {
        return loginForPrivateApp && emailForPrivateApp != null;
    }

    /**
     * Set up the input fields with their validation listeners and the button click handlers
     */
    private void setupInputs() {
        // Every edit in any of the three fields re-evaluates the button and clears stale errors.
        fullNameFieldController.addTextChangedCallback(this::updateUI);
        emailFieldController.addTextChangedCallback(this::updateUI);
        passwordFieldController.addTextChangedCallback(this::updateUI);

        EditText emailField = emailFieldController.getField();
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Errors are only added on focus loss, so typing can clear an email error the
                // moment the text becomes valid but never adds one.
                if (emailFieldController.hasError() && isEmailValid()) {
                    emailFieldController.setErrorMessage(null);
                }
            }
        });

        emailField.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus && !isEmailValid()) {
                emailFieldController.setErrorMessage("Not a valid email");
            }
        });

        EditText passwordField = passwordFieldController.getField();
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordFieldController.hasError() && isPasswordValid()) {
                    passwordFieldController.setErrorMessage(null);
                }
            }
        });

        passwordField.setOnFocusChangeListener((view, hasFocus) -> {
            // Leaving the field with, say, five characters shows "at least 8 characters"; typing
            // an eighth character clears it through the watcher above.
            if (!hasFocus && !isPasswordValid()) {
                passwordFieldController.setErrorMessage(
                        "at least " + MIN_PASSWORD_LENGTH + " characters");
            }
        });

        // Submission runs only once ensurePolicyAgreement invokes the listener.
        createButtonController.setOnClickListener(view -> ensurePolicyAgreement(() -> {
            // The email is trimmed and written back before submitting, so the request and the
            // visible field hold the same value; name and password are sent as typed.
            emailFieldController.setText(emailFieldController.getText().trim());
            executeAccountCreationTask(
                    fullNameFieldController.getText(),
                    emailFieldController.getText(),
                    passwordFieldController.getText()
            );
        }));

        facebookButton.setOnClickListener(view -> {
            // Drops taps while a Facebook login started less than a second ago or still pending.
            if (clickedFacebookLogin) {
                return;
            }
            ensurePolicyAgreement(this::initiateFacebookLogin);
        });

        logInLink.setOnClickListener(view -> {
            NavController navController = Navigation.findNavController(view);
            // Passes null for all three arguments of the generated navigation action.
            CreateAccountFragmentDirections.ActionCreateAccountToLogIn actionCreateAccountToLogIn =
                    CreateAccountFragmentDirections.actionCreateAccountToLogIn(
                            null, null, null);
            navController.navigate(actionCreateAccountToLogIn);
        });

        helpButton.setOnClickListener(view -> {
            String helpUrl = getString(R.string.help_url);
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.setData(Uri.parse(helpUrl));
            startActivity(browseIntent);
        });
    }

    /**
     * Refresh the create button state and clear field errors that no longer apply
     */
    private void updateUI() {
        updateCreateButton();
        updatePasswordErrorState();
        updateEmailErrorState();
    }

    /**
     * The email is only checked for non-empty here, so "Al", "x" and "12345678" enable the button;
     * format problems show on focus loss or come back from the server.
     */
    private void updateCreateButton() {
        boolean enableCreateButton = true;

        if (fullNameFieldController.getTextLength() <= 0
                || emailFieldController.getTextLength() <= 0
                || !isPasswordValid()) {
            enableCreateButton = false;
        }

        createButtonController.setEnabled(enableCreateButton);

    }

    private void updatePasswordErrorState() {
        // Only clears errors, never sets them, so calling it on each keystroke can't flag a
        // half-typed password.
        if (isPasswordValid() && passwordFieldController.hasError()) {
            passwordFieldController.setErrorMessage(null);
        }
    }

    private void updateEmailErrorState() {
        // Same test as isEmailValid, calling App.isValidEmail on the field text.
        if (App.isValidEmail(emailFieldController.getText()) && emailFieldController.hasError()) {
            emailFieldController.setErrorMessage(null);
        }
    }

    private void drawPrivateAppHeader() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        TextView whiteAppName = findViewById(R.id.private_app_header_app_name);
        TextView whiteSubTextOne = findViewById(R.id.private_app_header_subtitle_one);
        TextView whiteSubTextTwo = findViewById(R.id.private_app_header_subtitle_two);

        // The app name comes only from the intent extra; under AddYappActivity the navigation
        // arguments don't carry it, so the layout's text stays unless the intent has it.
        if (intent != null) {
            String appName = intent.getStringExtra("PRIVATE_APP_NAME");
            if (appName != null) {
                whiteAppName.setText(appName);
            }
        }

        whiteSubTextOne.setText(R.string.your_account_has_access);
        whiteSubTextTwo.setText(R.string.enter_a_password);
    }

    private void ensurePolicyAgreement(EnsurePolicyAgreementListener listener) {
        policyAgreement.ensurePolicyAgreement(listener);
    }

    /**
     * When 'Create Account' button is selected create a Yapp account
     */
    private void executeAccountCreationTask(String fullName, String email, String password) {
        // Blocks overlapping requests; the flag is released in onPostExecute.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        Toast.makeText(getContext(), "Creating Account...", Toast.LENGTH_LONG).show();
        // The task holds the activity weakly and runs on the injected backgroundExecutor rather
        // than AsyncTask's default executor.
        new CreateYappAccountTask(getActivity())
                .executeOnExecutor(backgroundExecutor, fullName, email, password);
        KeyboardUtil.hideKeyboard(getActivity());
    }

    private void onFailedFacebookLogin(Exception ex) {
        clickedFacebookLogin = false;
        JSONObject properties = analyticsProperties("Facebook");
        analyticsQueue.record("Log in to mobile failed", properties);

        // A Facebook identity with no linked account gets its own message; any other failure shows
        // the generic dialog, kept in resultErrorDialog.
        if (ex instanceof YappApiClient.NoAccountForFacebookException) {
            new SimpleDialog(getContext(), getString(R.string.no_account_for_facebook_alert_message))
                    .show();
        } else {
            resultErrorDialog = new SimpleDialog(getContext(),
                    "Something went wrong").show();
        }
    }

    private void onSuccessfulFacebookLogin() {
        JSONObject properties = analyticsProperties("Facebook");
        analyticsQueue.record("Logged in to mobile", properties);

        showLoggingInToasts();
        Activity activity = getActivity();

        // In AuthActivity the flow ends here with RESULT_OK; in AddYappActivity it goes on to add
        // the pending private app, which decides when the activity finishes.
        if (activity instanceof AuthActivity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        if (activity instanceof AddYappActivity) {
            reattemptAddYapp();
        }
    }

    /**
     * When 'Facebook' button is tapped, log the user into their Facebook account
     */
    private void initiateFacebookLogin() {
        // Set before the login call so a second tap during the platform handoff is ignored.
        clickedFacebookLogin = true;
        facebookLoginManager.logInWithReadPermissions(
                this, Arrays.asList("public_profile", "email"));

        // release the double-click guard after a short delay
        new Handler().postDelayed(() -> clickedFacebookLogin = false, 1000);
    }

    /**
     * Display toast messages informing the user they are logged in
     */
    private void showLoggingInToasts() {
        // Both toasts use the application context, so they don't depend on the activity that
        // finishes right after on the AuthActivity path.
        Toast.makeText(applicationContext,
                "Logging in " + yappSession.getFullName(),
                Toast.LENGTH_LONG).show();
        Toast.makeText(applicationContext,
                getString(R.string.loading_apps),
                Toast.LENGTH_LONG).show();
    }

    protected JSONObject analyticsProperties(String loginType) {
        JSONObject ret = new JSONObject();

        // put with a non-null key and a string value has nothing to reject, so the empty catch
        // only covers the checked signature.
        try {
            ret.put("loginType", loginType);
        } catch (JSONException ex) {
        }

        return ret;
    }

    /**
     * Create account using the Yapp API
     */
    private class CreateYappAccountTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Keeps a slow request from holding the activity; onPostExecute drops the outcome if the
         * activity is gone or finishing.
         */
        private final WeakReference<Activity> activityWeakRef;
        /**
         * Set when the API call throws one of the four caught types; a null result with no
         * exception means the API itself returned null.
         */
        Exception exception;

        CreateYappAccountTask(Activity activity) {
            activityWeakRef = new WeakReference<>(activity);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String fullName = params[0];
            String email = params[1];
            String password = params[2];

            try {
                JSONObject ret =
                        yappApiClient.createYappAccountWithPasswordAndEmail(fullName, email, password, true);
                // The session is updated on the background thread before returning, so the success
                // path in onPostExecute already sees the new account.
                if (ret != null) {
                    yappSession.updateWithJson(ret);
                    return ret;
                }
            } catch (IOException | JSONException | YappApiClient.UnauthorizedException | YappApiClient.ValidationException ex) {
                exception = ex;
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            Activity activity = activityWeakRef.get();
            // Returns before releasing isSubmitting, since no further input can reach a finishing
            // activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            isSubmitting = false;

            // Checked in order: unauthorized shows a dialog; a validation failure puts per-field
            // messages on the inputs; if the validation body can't be read, control falls through
            // to the generic handling below.
            if (exception instanceof YappApiClient.UnauthorizedException) {
                resultErrorDialog =
                        new SimpleDialog(getContext(), "Unauthorized").show();
                return;
            } else if (exception instanceof YappApiClient.ValidationException) {
                YappApiClient.ValidationException validationException =
                        (YappApiClient.ValidationException) exception;
                try {
                    JSONObject errorResponse = validationException.getErrorResponse();
                    // For {"user":{"errors":{"email":["has already been taken"]}}} only the email
                    // field gets "has already been taken"; keys other than the three below are
                    // ignored.
                    JSONObject errors = errorResponse.getJSONObject("user").getJSONObject("errors");

                    if (errors.has("full_name")) {
                        fullNameFieldController.setErrorMessage(getError(errors.getJSONArray("full_name")));
                    }
                    if (errors.has("email")) {
                        emailFieldController.setErrorMessage(getError(errors.getJSONArray("email")));
                    }
                    if (errors.has("password")) {
                        passwordFieldController.setErrorMessage(getError(errors.getJSONArray("password")));
                    }

                    return;
                } catch (Exception ignored) {
                }
            }

            if (result == null) {
                String errorMessage;
                // Only IOException gets the connection hint; a null API result, a JSON error or an
                // unreadable validation body all get the generic message.
                if (exception instanceof IOException) {
                    errorMessage = "Something went wrong, please check your connection.";
                } else {
                    errorMessage = "Something went wrong while creating your account.";
                }
                resultErrorDialog = new SimpleDialog(getContext(), errorMessage).show();
                return;
            }

            // Same ending as onSuccessfulFacebookLogin, so both sign-up routes leave the host in
            // the same state.
            if (activity instanceof AuthActivity) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            if (activity instanceof AddYappActivity) {
                reattemptAddYapp();
            }
        }
    }

    private boolean isEmailValid() {
        return App.isValidEmail(getEmailFieldValue());
    }

    private String getEmailFieldValue() {
        return emailFieldController.getText();
    }

    private boolean isPasswordValid() {
        // Null-safe; eight characters pass and seven fail.
        return getPasswordFieldValue() != null && getPasswordFieldValue().length() >= MIN_PASSWORD_LENGTH;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(Integer id) {
        // getView() returns the view from onCreateView, so lookups are valid only while that view
        // exists; the cast is unchecked and follows the caller's declared type.
        return (T) getView().findViewById(id);
    }

    private String getPasswordFieldValue() {
        return passwordFieldController.getText();
    }

    private void reattemptAddYapp() {
        // Uses the token from the navigation arguments; adding or finding the app already
        // installed finishes with RESULT_OK, a block goes to BlockedAppNavigator, and other
        // failures show a dialog kept in alertDialog.
        store.addYappWithYappToken(privateAppTokenId, new Store.AddYappListener() {
            @Override
            public void onYappAdded(Yapp newYapp, List<Yapp> allYapps) {
                Snackbar.make(getView(), getString(R.string.yapp_added), Snackbar.LENGTH_SHORT).show();
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onYappInstallBlocked(PrivateAppInstallFailed errorResponse) {
                BlockedAppNavigator blockedAppNavigator = new BlockedAppNavigator(CreateAccountFragment.this, yappSession, errorResponse);
                blockedAppNavigator.navigate();
            }

            @Override
            public void onYappInstallFailed(String errorTitle, String installFailureReason) {
                if (installFailureReason != null) {
                    alertDialog = new SimpleDialog(getContext(), installFailureReason).show();
                } else {
                    alertDialog = new SimpleDialog(getContext(), "That yapp could not be found").show();
                }
            }

            @Override
            public void onError(Exception error) {
                alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
            }

            @Override
            public void onAlreadyInstalled() {
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    private String getError(JSONArray errorArray) throws JSONException {
        // join quotes string entries, so the quotes are stripped: ["is too short","is invalid"]
        // becomes is too short, is invalid.
        return errorArray.join(", ").replace("\"", "");
    }
}
