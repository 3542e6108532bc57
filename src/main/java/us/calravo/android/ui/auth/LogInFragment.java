/*
 * Runs sign-in for the app in three ways: email and password, an OAuth code returned from a custom
 * tab, and Facebook. Submitting the form first asks the server how the typed email signs in. An
 * "oauth" answer opens the custom tab, whose code goes to LogInWithOauthCodeTask; a "password"
 * answer reveals the password field, which then goes to LogInWithYappCredentialsTask. Each success
 * updates the session, then either finishes AuthActivity with RESULT_OK or retries adding a
 * private app under AddYappActivity. isSubmitting is shared by both tasks to drop duplicate
 * submits. onCreateView must run before onStart, whose updateView uses the controllers it builds.
 */
package us.calravo.android.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.SessionApiGateway;
import us.calravo.android.api.YappApiClient;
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

/**
 * Hosted by AuthActivity or AddYappActivity; the host type picks the injection component, where
 * private-app data comes from, and what a successful login does.
 */
public class LogInFragment extends Fragment {
    /**
     * Filled by injectDeps during onAttach; under any other host activity these fields stay null.
     */
    @Inject YappApiClient yappApiClient;
    @Inject Session yappSession;
    @Inject FacebookData facebookData;
    @Inject YappFacebookLoginManager facebookLoginManager;
    @Inject Store store;
    @Inject AnalyticsQueue analyticsQueue;
    @Inject PolicyAgreementEnsurer policyAgreement;
    @Inject @ForBackground Executor backgroundExecutor;
    @Inject
    SessionApiGateway sessionApiGateway;

    /**
     * Taken from navigation args under AddYappActivity, else from the launching intent's
     * PRIVATE_APP_EMAIL extra.
     */
    private String emailForPrivateApp = null;
    private String privateAppName;
    /**
     * Only set from navigation args; reattemptAddYapp sends it to the store once login succeeds.
     */
    private String privateAppTokenId;
    /**
     * Becomes true only in the AddYappActivity branch of onStart; the intent-extra branch leaves
     * it unchanged.
     */
    private boolean loginForPrivateApp = false;
    /**
     * Set before a login task starts and cleared in its onPostExecute, so a second submit made
     * while one is running returns early.
     */
    private boolean isSubmitting = false;
    private CallbackManager callbackManager;
    /**
     * Blocks repeated taps on the Facebook button; reset by onStart and by onFailedFacebookLogin.
     */
    private boolean clickedFacebookLogin = false;
    /**
     * Email seen on the last form update; updateSignInForm compares it with the field to detect an
     * edited email.
     */
    private String lastEmail = "";
    /**
     * Turned on only when the auth configuration answers "password"; onStart and any email edit
     * turn it off again.
     */
    private boolean isUsingPasswordSignIn;
    private MaterialTextInputController passwordFieldController;
    private MaterialTextInputController emailFieldController;
    private TextView forgotLink;
    private MaterialButtonController signInButtonController;
    /**
     * Kept so onPause can dismiss it; the other SimpleDialogs here are shown without being stored.
     */
    private SimpleDialog resultErrorDialog;
    /**
     * Registered in the field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> customTabMainActivityResultLauncher =
        registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any other result code, such as a dismissed custom tab, is ignored without a
                // message.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    String oauthCode = data.getStringExtra(CustomTabMainActivity.CODE_KEY);
                    // Same duplicate guard as the password path; the code read above is dropped if
                    // a login is already running.
                    if (isSubmitting) return;

                    isSubmitting = true;
                    Snackbar.make(getView(), "Logging you in...", Snackbar.LENGTH_SHORT).show();
                    // Runs on the injected background executor rather than AsyncTask's default
                    // one.
                    new LogInWithOauthCodeTask(LogInFragment.this).executeOnExecutor(backgroundExecutor, oauthCode);
                    KeyboardUtil.hideKeyboard(getActivity());
                }
            });

    public LogInFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must come first: the next line uses policyAgreement, which injection supplies.
        injectDeps();
        // Defaults to accepted; handleFormSubmit clears it only when the OAuth configuration
        // reports needs-terms-acceptance.
        policyAgreement.setAcceptedTermsAndPrivacy(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controllers built here are used by updateView from onStart, so onStart depends on
        // this having run.
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        emailFieldController = new MaterialTextInputController(
                view.findViewById(R.id.log_in_email_field),
                view.findViewById(R.id.log_in_email_field_layout));
        passwordFieldController = new MaterialTextInputController(
                view.findViewById(R.id.log_in_password_field),
                view.findViewById(R.id.log_in_password_field_layout));
        signInButtonController = new MaterialButtonController(view.findViewById(R.id.sign_in_button),
                getResources().getColor(R.color.yapp_blue));
        forgotLink = view.findViewById(R.id.i_forgot_password_text);

        Button fbButton = view.findViewById(R.id.log_in_with_facebook_button);
        fbButton.setOnClickListener(v -> onClickFacebookLogin());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh CallbackManager each start; onActivityResult forwards results to it so the
        // Facebook SDK can deliver the login outcome.
        callbackManager = CallbackManager.Factory.create();
        YappFacebookLoginManager lm = facebookLoginManager;
        // A successful SDK login is still checked through FacebookUtil.checkForAuth before this
        // fragment treats the user as logged in.
        lm.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookUtil.checkForAuth(facebookData, new FacebookUtil.FacebookLoginListener() {
                    @Override
                    public void onFacebookLoginSuccess() {
                        onSuccessfulFacebookLogin();
                    }

                    @Override
                    public void onFacebookLoginFailure(Exception ex) {
                        onFailedFacebookLogin(ex);
                    }
                }, facebookLoginManager);
            }

            // A cancel shows nothing and does not reset clickedFacebookLogin.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                onFailedFacebookLogin(error);
            }
        });

        // Allows a new Facebook attempt after returning to the screen.
        clickedFacebookLogin = false;

        FragmentActivity parentActivity = getActivity();
        Intent intent = parentActivity.getIntent();
        // Example: under AddYappActivity the email, app name and token come from LogInFragmentArgs
        // and the email can lock; under AuthActivity only the intent extras are read, and the
        // token stays unset.
        if (parentActivity instanceof AddYappActivity) {
            LogInFragmentArgs args = LogInFragmentArgs.fromBundle(getArguments());
            emailForPrivateApp = args.getEmail();
            privateAppName = args.getPrivateAppName();
            privateAppTokenId = args.getYappTokenId();
            loginForPrivateApp = true;
        } else if (intent != null) {
            if (intent.hasExtra("PRIVATE_APP_EMAIL")) {
                emailForPrivateApp = intent.getStringExtra("PRIVATE_APP_EMAIL");
            }
            if (intent.hasExtra("PRIVATE_APP_NAME")) {
                privateAppName = intent.getStringExtra("PRIVATE_APP_NAME");
            }
        }
        // Every start begins at the Continue step, before the server has chosen a method.
        isUsingPasswordSignIn = false;

        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the button state and field visibility in line with whatever the fields hold when
        // the screen returns.
        updateSignInForm();
    }

    @Override public void onPause() {
        super.onPause();
        // Closes the last result error dialog so it does not stay up past the pause.
        if (resultErrorDialog != null) {
            resultErrorDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager exists only after onStart has run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onSuccessfulFacebookLogin() {
        // Tags the event with loginType "Facebook", as the failure path does, so both outcomes
        // group together.
        JSONObject analyticsProps = analyticsProperties("Facebook");
        analyticsQueue.record("Logged in to mobile", analyticsProps);
        showLoggingInToasts();
        Activity activity = getActivity();
        // AuthActivity is closed with RESULT_OK; AddYappActivity instead stays open while the app
        // add is retried with the token.
        if (activity instanceof AuthActivity) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        if (activity instanceof AddYappActivity) {
            reattemptAddYapp();
        }
    }

    private void onFailedFacebookLogin(Exception ex) {
        clickedFacebookLogin = false;
        JSONObject analyticsProps = analyticsProperties("Facebook");
        analyticsQueue.record("Log in to mobile failed", analyticsProps);
        new SimpleDialog(getContext(), "Something went wrong").show();
    }

    /**
     * True only in private-app mode with a supplied email; the field is then filled, disabled and
     * given a custom end icon.
     */
    private boolean isEmailLocked() {
        return loginForPrivateApp && emailForPrivateApp != null;
    }

    private void updateView() {
        // Every edit of either field reruns updateSignInForm, which keeps the step, the visibility
        // and the button state current.
        passwordFieldController.addTextChangedCallback(this::updateSignInForm);
        emailFieldController.addTextChangedCallback(this::updateSignInForm);

        TextInputLayout emailLayout = findViewById(R.id.log_in_email_field_layout);
        if (isEmailLocked()) {
            emailFieldController.setText(emailForPrivateApp);
            emailFieldController.disable();
            emailFieldController.requestFocus();
            lastEmail = emailForPrivateApp;
            emailLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        } else {
            emailLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }

        final View.OnClickListener clickListener = (v) -> handleFormSubmit();

        // The keyboard's Go action in either field submits like the button; other actions return
        // false and keep default handling.
        final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                    clickListener.onClick(v);
                    return true;
                default:
                    return false;
            }
        };

        signInButtonController.setOnClickListener(clickListener);

        passwordFieldController.setOnEditorActionListener(editorActionListener);
        emailFieldController.setOnEditorActionListener(editorActionListener);

        // Passes the current email text to the forgot-password destination so it can prefill it.
        View.OnClickListener forgotPasswordOnClickListener = (v) -> {
            String emailStr = emailFieldController.getText();

            NavDirections directions = LogInFragmentDirections.actionLogInToForgotPassword(emailStr);
            Navigation.findNavController(v).navigate(directions);
        };
        forgotLink.setOnClickListener(forgotPasswordOnClickListener);

        // The header shows only in private-app mode; otherwise the view is removed from layout.
        if (loginForPrivateApp) {
            drawPrivateAppHeader();
        } else {
            findViewById(R.id.private_app_header).setVisibility(View.GONE);
        }
    }

    /**
     * Retries the private app add with privateAppTokenId. Added or already installed finishes the
     * activity with RESULT_OK, a block hands off to BlockedAppNavigator, and failures show a
     * dialog.
     */
    private void reattemptAddYapp() {
        Store.AddYappListener listener = new Store.AddYappListener() {
            @Override
            public void onYappAdded(Yapp yapp, List<Yapp> yapps) {
                Snackbar.make(getView(), getString(R.string.yapp_added), Snackbar.LENGTH_SHORT).show();
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onYappInstallBlocked(PrivateAppInstallFailed failure) {
                new BlockedAppNavigator(LogInFragment.this, yappSession, failure).navigate();
            }

            @Override
            public void onYappInstallFailed(String errorTitle, String message) {
                String errorMessage = message;
                // The server message is used when present; a null message falls back to a fixed
                // not-found text.
                if (errorMessage == null) {
                    errorMessage = "That yapp could not be found";
                }
                new SimpleDialog(getContext(), errorMessage).show();
            }

            @Override
            public void onAlreadyInstalled() {
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(Exception ex) {
                new SimpleDialog(getContext(), "Something went wrong").show();
            }
        };
        store.addYappWithYappToken(privateAppTokenId, listener);
    }

    private void showResultErrorDialog (String errorMessage) {
        resultErrorDialog = new SimpleDialog(getContext(), errorMessage);
        resultErrorDialog.show();
    }

    /**
     * Ignores taps while a Facebook login is already running.
     */
    private void onClickFacebookLogin() {
        if (clickedFacebookLogin)
            return;
        clickedFacebookLogin = true;
        facebookLoginManager.logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email"));
    }

    /**
     * The caller runs inside a CompletableFuture stage that may be off the main thread, so the
     * policy check is posted to the UI thread.
     */
    private void ensurePolicyAgreement(EnsurePolicyAgreementListener listener) {
        getActivity().runOnUiThread(() -> policyAgreement.ensurePolicyAgreement(listener));
    }

    /**
     * The app name is set only when known; both subtitles are always set.
     */
    private void drawPrivateAppHeader() {
        if (privateAppName != null) {
            TextView privateAppNameText = findViewById(R.id.private_app_header_app_name);
            privateAppNameText.setText(privateAppName);
        }

        TextView subtitleTextOne = findViewById(R.id.private_app_header_subtitle_one);
        TextView subtitleTextTwo = findViewById(R.id.private_app_header_subtitle_two);
        subtitleTextOne.setText("Your account has access to this app.");
        subtitleTextTwo.setText("Click on Continue to log in.");
    }

    private void handleFormSubmit() {
        // Writes the trimmed email back into the field, so surrounding spaces never reach the
        // server and the field shows what was sent.
        if (emailFieldController.getText() != null) {
            emailFieldController.setText(emailFieldController.getText().trim());
        }
        // Once the password step is shown, submitting logs in directly and skips the configuration
        // request.
        if (isUsingPasswordSignIn) {
            submitWithEmailAndPassword(emailFieldController.getText(), passwordFieldController.getText());
            return;
        }
        // The reply is read as data.attributes: method chooses the flow, url is the OAuth page,
        // and needs-terms-acceptance is optional.
        sessionApiGateway.getAuthConfiguration(emailFieldController.getText())
            .thenApply(response -> {
                try {
                    JSONObject attributes = response.getJSONObject("data").getJSONObject("attributes");
                    String authMethod = attributes.getString("method");
                    if ("oauth".equals(authMethod)) {
                        Boolean needsTermsAcceptance = attributes.optBoolean("needs-terms-acceptance");
                        if (Boolean.TRUE.equals(needsTermsAcceptance))
                            policyAgreement.setAcceptedTermsAndPrivacy(false);
                        // The custom tab opens only from the listener, after the policy check; its
                        // code comes back through customTabMainActivityResultLauncher.
                        ensurePolicyAgreement(() -> {
                            try {
                                String url = attributes.getString("url");
                                Intent intent = new Intent(getActivity().getApplicationContext(), CustomTabMainActivity.class);
                                intent.putExtra(CustomTabMainActivity.URL_KEY, url);
                                customTabMainActivityResultLauncher.launch(intent);
                            } catch (JSONException e) {
                                Timber.e("Failed to parse the auth configuration response: %s", e.getMessage());
                            }
                        });
                    } else if ("password".equals(authMethod)) {
                        // The field changes are posted to the UI thread because this callback may
                        // run off it; any method other than oauth or password changes nothing.
                        isUsingPasswordSignIn = true;
                        getActivity().runOnUiThread(this::updateSignInForm);
                        getActivity().runOnUiThread(() -> passwordFieldController.requestFocus());
                    }
                } catch(JSONException e) {
                    // A malformed reply is only logged; no dialog appears for it.
                    Timber.e("Failed to parse the auth configuration response: %s", e.getMessage());
                }
                return null;
        }).exceptionally(t->{
            Timber.i(t,"Failed to get the auth configuration");
            getActivity().runOnUiThread(()->showResultErrorDialog("Something went wrong. Please try again later"));
            return null;
        });
    }

    private void submitWithEmailAndPassword(String email, String pw) {
        // Empty checks go email first, then password, showing one message at a time.
        if (email == null || email.length() == 0) {
            new SimpleDialog(getContext(), "Please enter an email").show();
        } else if (pw == null || pw.length() == 0) {
            new SimpleDialog(getContext(), "Please enter a password").show();
        } else {
            if (isSubmitting) return;

            isSubmitting = true;
            Snackbar.make(getView(), "Logging you in...", Snackbar.LENGTH_SHORT).show();
            new LogInWithYappCredentialsTask(this).executeOnExecutor(backgroundExecutor, email, pw);
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Until the server reports password sign-in, only the email field and a Continue button
     * are shown; afterwards the password field, the forgot link and a Sign In button appear.
     * Changing the email goes back to the Continue step.
     */
    private void updateSignInForm() {
        if (!lastEmail.equals(emailFieldController.getText())) {
            isUsingPasswordSignIn = false;
            lastEmail = emailFieldController.getText();
        }
        // Continue needs only a valid email; Sign In also needs a password of at least one
        // character.
        boolean enabled = App.isValidEmail(emailFieldController.getText());

        // If we're in password and no password is entered - disable the button
        if (isUsingPasswordSignIn) {
            if (!enabled || passwordFieldController.getTextLength() <= 0) {
                enabled = false;
            }
            passwordFieldController.setVisibility(View.VISIBLE);
            signInButtonController.setText("Sign In");
            forgotLink.setVisibility(View.VISIBLE);
        } else {
            passwordFieldController.setVisibility(View.GONE);
            forgotLink.setVisibility(View.GONE);
            signInButtonController.setText("Continue");
        }

        signInButtonController.setEnabled(enabled);
    }

    private void showLoggingInToasts() {
        Snackbar.make(getView(), "Logging in " + yappSession.getFullName(), Snackbar.LENGTH_LONG).show();
        Snackbar.make(getView(), getString(R.string.loading_apps), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Collects analytics properties with the loginType tag; the catch is empty because putting a
     * string under a non-null key does not throw.
     */
    private JSONObject analyticsProperties(String loginType) {
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", loginType);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Email and password login: doInBackground calls the API on the executor, and onPostExecute
     * runs on the main thread to report the result.
     */
    private class LogInWithYappCredentialsTask extends AsyncTask<String, Void, JSONObject> {
        boolean invalidCredentials = false;
        private final WeakReference<LogInFragment> logInFragmentWeakRef;

        LogInWithYappCredentialsTask(LogInFragment logInFragment) {
            logInFragmentWeakRef = new WeakReference<>(logInFragment);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String email = params[0];
            String pw = params[1];
            // Splits failures: unauthorized sets this flag, while IO or JSON errors and a null
            // reply leave a null result.
            invalidCredentials = false;
            try {
                JSONObject resp = yappApiClient.authSessionWithEmail(email, pw);
                if (resp != null) {
                    // The session is updated here, on the background thread, before any UI sees
                    // the result.
                    yappSession.updateWithJson(resp);
                    return resp;
                }
            } catch (IOException | JSONException e) {
                Timber.e(e);
            } catch (YappApiClient.UnauthorizedException e) {
                invalidCredentials = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Cleared before the liveness checks, so a later submit still works if the fragment is
            // gone.
            isSubmitting = false;

            LogInFragment fragment = logInFragmentWeakRef.get();
            if (fragment == null)
                return;

            Activity activity = fragment.getActivity();

            // Skips all UI and analytics when the fragment has no activity or it is finishing.
            if (activity == null || activity.isFinishing())
                return;

            JSONObject analyticsProps = analyticsProperties("Yapp");
            // Example: a 401-style UnauthorizedException shows "Invalid Username/Password"; an
            // IOException shows "Something went wrong".
            if (invalidCredentials) {
                analyticsQueue.record("Log in to mobile failed", analyticsProps);
                fragment.showResultErrorDialog( "Invalid Username/Password");
            } else if (result == null) {
                analyticsQueue.record("Log in to mobile failed", analyticsProps);
                fragment.showResultErrorDialog("Something went wrong");
            } else {
                analyticsQueue.record("Logged in to mobile", analyticsProps);
                showLoggingInToasts();
                if (activity instanceof AuthActivity) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                if (activity instanceof AddYappActivity) {
                    reattemptAddYapp();
                }
            }
        }
    }

    /**
     * Same flow as the credentials task, but it exchanges the OAuth code from the custom tab and
     * tags analytics "SSO".
     */
    private class LogInWithOauthCodeTask extends AsyncTask<String, Void, JSONObject> {
        boolean invalidCredentials = false;
        private final WeakReference<LogInFragment> logInFragmentWeakRef;

        LogInWithOauthCodeTask(LogInFragment logInFragment) {
            logInFragmentWeakRef = new WeakReference<>(logInFragment);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String oauthCode = params[0];
            invalidCredentials = false;
            try {
                JSONObject resp = yappApiClient.authSessionWithOauthCode(oauthCode);
                if (resp != null) {
                    yappSession.updateWithJson(resp);
                    return resp;
                }
            } catch (IOException | JSONException e) {
                Timber.e(e);
            } catch (YappApiClient.UnauthorizedException e) {
                invalidCredentials = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Cleared first for the same reason as in the credentials task.
            isSubmitting = false;

            LogInFragment fragment = logInFragmentWeakRef.get();
            if (fragment == null)
                return;

            Activity activity = fragment.getActivity();

            if (activity == null || activity.isFinishing())
                return;

            JSONObject analyticsProps = analyticsProperties("SSO");
            // An unauthorized code shows "Invalid Oauth Code"; other failures show the generic
            // message.
            if (invalidCredentials) {
                analyticsQueue.record("Log in to mobile failed", analyticsProps);
                fragment.showResultErrorDialog( "Invalid Oauth Code");
            } else if (result == null) {
                analyticsQueue.record("Log in to mobile failed", analyticsProps);
                fragment.showResultErrorDialog("Something went wrong");
            } else {
                analyticsQueue.record("Logged in to mobile", analyticsProps);
                showLoggingInToasts();
                if (activity instanceof AuthActivity) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                if (activity instanceof AddYappActivity) {
                    reattemptAddYapp();
                }
            }
        }
    }

    /**
     * Searches the fragment's root view, so it only works once onCreateView has returned;
     * updateView runs from onStart, after that point.
     */
    private <T extends View> T findViewById(Integer id) {
        return getView().findViewById(id);
    }

    /**
     * Chooses the Dagger component by host activity type.
     */
    private void injectDeps() {
        Activity activity = getActivity();
        if (activity instanceof AuthActivity) {
            ((AuthActivity) getActivity()).getAuthActivityComponent().inject(this);
        } else if (activity instanceof AddYappActivity) {
            ((AddYappActivity) getActivity()).getAddYappActivityComponent().inject(this);
        }
    }
}
