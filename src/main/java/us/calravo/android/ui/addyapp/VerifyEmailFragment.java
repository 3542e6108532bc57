/*
 * Reads the email, app name and yapp token from the navigation arguments on each start, shows
 * them, and listens for the confirmation event until stop. A resend runs the API call on the
 * background executor and reports on the UI thread with a toast. After a confirmation, the session
 * refresh and then the retried install go through Store. Each outcome dismisses the single
 * progress dialog before it acts. onStop removes the listener and dismisses any open dialogs.
 */
package us.calravo.android.ui.addyapp;

import static android.app.Activity.RESULT_OK;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;
import java9.util.concurrent.CompletionException;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.ui.dialogs.SimpleDialog;

/**
 * Shown when the signed-in user must confirm an email before a private yapp can be added. It shows
 * the email and offers to resend the confirmation; once the email_confirmed event arrives for the
 * user, the session is refreshed and the install is tried again.
 */
public class VerifyEmailFragment extends Fragment {

    /**
     * These fields are filled in onAttach from the activity's component, before any other
     * lifecycle method here runs.
     */
    @Inject YappApiClient yappApiClient;
    @Inject Session yappSession;
    @Inject Store store;
    @Inject PusherUserChannelManager pusherUserChannelManager;
    @Inject @ForBackground Executor backgroundExecutor;
    @Inject @ForUIThread Executor uiThreadExecutor;

    /**
     * Copied from the arguments in onStart and read later by the resend and by the retry after
     * confirmation.
     */
    private String email;
    private String yappTokenId;

    /**
     * At most one progress dialog is open, because showProgress first dismisses the current one.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast fails if the host is not an AddYappActivity.
        super.onAttach(context);
        ((AddYappActivity) context).getAddYappActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_verify_email, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Parsed again on every start, so fields and labels always match the current arguments.
        VerifyEmailFragmentArgs args = VerifyEmailFragmentArgs.fromBundle(getArguments());
        this.email = args.getEmail();
        this.yappTokenId = args.getYappTokenId();

        ((TextView) findViewById(R.id.verify_email_app_name)).setText(args.getAppName());
        ((TextView) findViewById(R.id.verify_email_address)).setText(email);
        // A fresh listener replaces any earlier one on each start.
        findViewById(R.id.verify_email_resend_button).setOnClickListener(view -> resendConfirmation());

        // Registered in onStart and removed in onStop, so events are only handled while the screen
        // is started.
        pusherUserChannelManager.addListener(
                PusherUserChannelManager.EMAIL_CONFIRMED_PUSHER_EVENT_NAME, this, this::onEmailConfirmed);
    }

    @Override
    public void onStop() {
        // The listener is removed before the dialogs are closed, so a late event does not get
        // handled after cleanup starts.
        pusherUserChannelManager.removeListener(
                PusherUserChannelManager.EMAIL_CONFIRMED_PUSHER_EVENT_NAME, this, this::onEmailConfirmed);
        // Dismissing here keeps dialogs from staying open once the fragment is stopped.
        hideProgress();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Arrives on the Pusher thread. The install is retried on the UI thread, and only while this
     * screen is still started.
     */
    private void onEmailConfirmed(String channelName, String eventName, String data) {
        // thenRunAsync runs only if the refresh completes normally; a failed refresh skips the
        // retry.
        yappSession.refresh().thenRunAsync(() -> {
            // Stopped means the listener and dialogs are already gone, so the install is not
            // started then.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                subscribe(yappTokenId);
            }
        }, uiThreadExecutor);
    }

    private void resendConfirmation() {
        showProgress(getString(R.string.resending));
        // The network call runs on the background executor; a false result is turned into a
        // failure just like an IOException.
        CompletableFuture.runAsync(() -> {
            try {
                if (!yappApiClient.resendVerificationEmail(email)) {
                    // Throwing a CompletionException completes the future with an error, which
                    // handleAsync then receives.
                    throw new CompletionException(new RuntimeException("Resend API call failed"));
                }
            } catch (IOException e) {
                throw new CompletionException(e);
            }
        }, backgroundExecutor).handleAsync((ignored, throwable) -> {
            hideProgress();
            if (throwable != null) {
                Timber.w(throwable);
            }
            // The context is null once the fragment is detached, and then no toast is shown.
            if (getContext() != null) {
                Toast.makeText(getContext(),
                        getString(throwable == null ? R.string.resent : R.string.something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
            return null;
        }, uiThreadExecutor);
    }

    private void subscribe(String yappToken) {
        // Any earlier progress dialog is replaced.
        showProgress("Adding Yapp...");
        store.addYappWithYappToken(yappToken, new Store.AddYappListener() {
            @Override
            public void onYappAdded(Yapp yapp, List<Yapp> allYapps) {
                hideProgress();
                Toast.makeText(getContext(), getString(R.string.yapp_added), Toast.LENGTH_SHORT).show();
                // The OK result tells the caller that a yapp was added before the activity closes.
                getActivity().setResult(RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onYappInstallBlocked(PrivateAppInstallFailed privateAppInstallFailed) {
                hideProgress();
                // The blocked case is handed to BlockedAppNavigator with this fragment and the
                // session.
                new BlockedAppNavigator(VerifyEmailFragment.this, yappSession, privateAppInstallFailed).navigate();
            }

            @Override
            public void onYappInstallFailed(String errorTitle, String errorMessage) {
                hideProgress();
                // Kept in alertDialog so onStop can dismiss it; a null message falls back to the
                // not-found text.
                alertDialog = new SimpleDialog(getContext(),
                        errorMessage != null ? errorMessage : "That yapp could not be found").show();
            }

            @Override
            public void onAlreadyInstalled() {
                // Only the progress dialog closes; the user stays on this screen.
                hideProgress();
            }

            @Override
            public void onError(Exception exception) {
                hideProgress();
                alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
            }
        });
    }

    private void showProgress(String title) {
        hideProgress();
        // The true argument makes the dialog indeterminate, with no progress value.
        progressDialog = ProgressDialog.show(getContext(), title, null, true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private <T extends View> T findViewById(int id) {
        // getView is null before onCreateView and after the view is destroyed; here it is only
        // called from onStart, when the view exists.
        return getView().findViewById(id);
    }
}
