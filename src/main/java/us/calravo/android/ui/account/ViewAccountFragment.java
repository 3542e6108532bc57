/*
 * Shows the signed-in account, all read from the Session in updateUI: full name in the toolbar,
 * email, SSO or Facebook labels, and any pending email with resend and remove buttons. updateUI
 * runs on resume, after session refreshes, on back stack changes and on email_confirmed events;
 * refresh callbacks move to the UI thread through uiThreadExecutor. Buttons navigate to the edit
 * and change-password screens, confirm logout, or run pending-email API calls through
 * performWithFeedback. performWithFeedback keeps a progress dialog up for at least one second and
 * then shows a toast. The back stack listener added in onAttach is removed in onDetach.
 */
package us.calravo.android.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import java9.util.concurrent.CompletableFuture;
import java9.util.concurrent.CompletionException;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.services.PusherUserChannelManager;

public class ViewAccountFragment extends Fragment {

    @Inject
    Session yappSession;

    @Inject
    LogOutManager logOutManager;

    @Inject
    @ForUIThread
    Executor uiThreadExecutor;

    @Inject
    @ForBackground
    Executor backgroundExecutor;

    @Inject
    PusherUserChannelManager pusherUserChannelManager;

    @Inject
    ProfileStore profileStore;

    @Inject
    YappApiClient yappApiClient;

    /**
     * At most one dialog is tracked: showProgress dismisses any earlier one, and hideProgress sets
     * the field back to null.
     */
    private ProgressDialog progressDialog;

    // Kept as one instance so the same listener can be removed again
    private final FragmentManager.OnBackStackChangedListener backStackChangedListener = this::updateUI;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AccountActivity accountActivity = getAccountActivity();
        accountActivity.getAccountActivityComponent().inject(this);
        // Coming back from the edit or password screen changes the back stack, which redraws this
        // view with any saved changes.
        accountActivity.getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
    }

    @Override
    public void onDetach() {
        FragmentActivity fragmentActivity = getActivity();
        // Done before super.onDetach, while getActivity still returns the host.
        fragmentActivity.getSupportFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.i("Subscribing to email confirmation events from View Account");
        pusherUserChannelManager.addListener("email_confirmed", this, this::onEmailConfirmed);
    }

    @Override
    public void onStop() {
        Timber.i("Unsubscribing to email confirmation events from View Account");
        pusherUserChannelManager.removeListener("email_confirmed", this, this::onEmailConfirmed);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_account, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Buttons are wired here, after the view has been created, because findViewById reads from
        // getView.
        setupButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws straight away from the cached session, then again once the refresh finishes.
        updateUI();

        // Refresh Yapp session to see if there are any updates to the user object
        yappSession.refresh().thenRunAsync(
                () -> updateUI(),
                uiThreadExecutor
        );
    }

    private void updateUI() {
        TextView emailLabel = findViewById(R.id.email_label);
        TextView emailTextView = findViewById(R.id.email_text_view);
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination navDestination = navController.getCurrentDestination();

        // The back stack listener also fires while another destination is on top; the title is
        // only replaced when this destination is current.
        if (navDestination.getId() == R.id.view_account_fragment) {
            // Only update title if this fragment is showing
            CollapsingToolbarLayout toolbarLayout = getAccountActivity().getCollapsingToolbarLayout();
            toolbarLayout.setTitle(yappSession.getFullName());
        }

        // Show email
        String email = yappSession.getEmail();
        // Without an email the value view is hidden and the label is blanked.
        if (email != null) {
            emailLabel.setText(getString(R.string.email_text));
            emailTextView.setText(email);
            emailTextView.setVisibility(View.VISIBLE);
        } else {
            emailLabel.setText("");
            emailTextView.setVisibility(View.GONE);
        }

        // SSO or Facebook labeling and password button
        TextView facebookLabelView = findViewById(R.id.facebook_label_view);
        TextView ssoLabelView = findViewById(R.id.sso_label_view);
        Button changePasswordButton = findViewById(R.id.view_account_change_password_button);
        if (yappSession.isSignedInWithSSO()) {
            ssoLabelView.setText("Your account is managed by ".concat(yappSession.ssoOrganization()));
            ssoLabelView.setVisibility(View.VISIBLE);
            facebookLabelView.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
        } else {
            ssoLabelView.setVisibility(View.GONE);

            // Facebook means no email but a Facebook id. Example: email null and a Facebook id set
            // shows the label and "set password" text; any email present hides the label and shows
            // "change password".
            boolean isFacebook = (email == null) && (yappSession.getFacebookId() != null);
            facebookLabelView.setVisibility(isFacebook ? View.VISIBLE : View.GONE);
            changePasswordButton.setText(isFacebook ? getString(R.string.set_password) : getString(R.string.change_password));
        }

        // Handle pending email
        TextView pendingEmailLabelView = findViewById(R.id.pending_email_label);
        TextView pendingEmailTextView = findViewById(R.id.pending_email_text_view);
        View pendingEmailButtonContainer = findViewById(R.id.pending_email_buttons);
        String pendingEmail = yappSession.getPendingEmail();
        // Same rule as the edit screen: a pending address equal to the current email is not shown.
        if ((pendingEmail != null) && (!pendingEmail.equals(email))) {
            pendingEmailLabelView.setVisibility(View.VISIBLE);
            pendingEmailTextView.setText(pendingEmail);
            pendingEmailTextView.setVisibility(View.VISIBLE);
            pendingEmailButtonContainer.setVisibility(View.VISIBLE);
        } else {
            pendingEmailLabelView.setVisibility(View.GONE);
            pendingEmailTextView.setVisibility(View.GONE);
            pendingEmailButtonContainer.setVisibility(View.GONE);
        }
    }

    private void logOutClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.log_out_text);
        String message = getString(R.string.view_account_confirm_log_out);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes_log_out), (dialogInterface, i) -> {
            // The null check covers the activity being gone by the time the dialog button is
            // pressed.
            logOutManager.logOut(null);
            Activity activity = getActivity();
            if (activity != null) {
                // RESULT_LOGGED_OUT is returned to the activity that launched this one.
                activity.setResult(AccountActivity.RESULT_LOGGED_OUT);
                activity.finish();
            }
        });
        // Cancel only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {});
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setupButtons() {
        Button logoutButton = findViewById(R.id.view_account_log_out_button);
        logoutButton.setOnClickListener(this::logOutClicked);

        Button editAccountButton = findViewById(R.id.view_account_edit_account_button);
        // The action ids come from ViewAccountFragmentDirections and must exist in the navigation
        // graph from this destination.
        editAccountButton.setOnClickListener((v) -> Navigation
                .findNavController(v)
                .navigate(ViewAccountFragmentDirections.actionEditAccount())
        );

        Button changePasswordButton = findViewById(R.id.view_account_change_password_button);
        changePasswordButton.setOnClickListener((v) -> Navigation
                .findNavController(v)
                .navigate(ViewAccountFragmentDirections.actionChangePassword())
        );

        Button resendVerification = findViewById(R.id.resend_pending_confirmation_button);
        resendVerification.setOnClickListener(this::performResendPendingEmail);

        Button removePendingEmail = findViewById(R.id.remove_pending_email_button);
        removePendingEmail.setOnClickListener(this::performRemovePendingEmail);
    }

    private void performRemovePendingEmail(View view) {
        String pendingEmail = yappSession.getPendingEmail();
        // updateUI hides these buttons when there is no pending email, so this only catches a
        // stale tap.
        if (pendingEmail == null) {
            return;
        }

        performWithFeedback(
                getString(R.string.removing),
                getString(R.string.removed),
                () -> {
                    try {
                        // The address was read on the UI thread before this lambda runs on the
                        // background executor.
                        boolean success = yappApiClient.destroyEmail(pendingEmail);
                        if (!success) {
                            // Both an API failure and checked exceptions are wrapped in
                            // CompletionException, so the future completes exceptionally and
                            // performWithFeedback shows the error toast.
                            throw new CompletionException(new RuntimeException("Remove email API call failed"));
                        }

                        // Waits for the refresh so the updateUI run by performWithFeedback sees
                        // the removed pending email.
                        yappSession.refresh().get();
                    } catch (IOException | InterruptedException | ExecutionException e) {
                        throw new CompletionException(e);
                    }
                }
        );
    }

    private void performResendPendingEmail(View view) {
        String pendingEmail = yappSession.getPendingEmail();
        if (pendingEmail == null) {
            return;
        }

        performWithFeedback(
                getString(R.string.resending),
                getString(R.string.resent),
                () -> {
                    try {
                        // No session refresh here, since resending leaves the pending address
                        // unchanged.
                        boolean success = yappApiClient.resendVerificationEmail(pendingEmail);
                        if (!success) {
                            throw new CompletionException(new RuntimeException("Resend API call failed"));
                        }
                    } catch (IOException e) {
                        throw new CompletionException(e);
                    }
                }
        );

    }

    private void performWithFeedback(
            String beforeStateString,
            String completedStateString,
            Runnable action
    ) {
        showProgress(beforeStateString);
        // Completes one second later on the delayed executor, so the dialog stays up at least that
        // long. Example: an action taking 200 ms closes the dialog at about 1 s, and one taking 3
        // s closes it at about 3 s.
        CompletableFuture<Boolean> minimumDelayTimer = new CompletableFuture<>();
        minimumDelayTimer.completeAsync(() -> true, CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS));

        // allOf completes when both the action and the timer are done, and completes exceptionally
        // if the action throws.
        CompletableFuture
                .allOf(
                        CompletableFuture.runAsync(action, backgroundExecutor),
                        minimumDelayTimer
                )
                .thenRunAsync(
                        () -> {
                            hideProgress();
                            showToast(completedStateString);
                            updateUI();
                        },
                        uiThreadExecutor
                )
                .exceptionallyAsync(
                        throwable -> {
                            // A failed action propagates through the thenRunAsync stage to this
                            // handler; getCause unwraps the CompletionException for the log.
                            hideProgress();
                            Timber.w(throwable.getCause());
                            showToast(getString(R.string.something_went_wrong));

                            return null;
                        },
                        uiThreadExecutor
                );
    }

    private void showProgress(String message) {
        // Closes any earlier dialog so only the newest one is tracked.
        hideProgress();
        // Indeterminate dialog that uses the message as its title and has no body text.
        progressDialog = ProgressDialog.show(getActivity(), message, null, true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // region Events

    private void onEmailConfirmed(String channelName, String eventName, String data) {
        // Refreshes before redrawing so the view shows the confirmed email state.
        yappSession.refresh().thenRunAsync(
                () -> updateUI(),
                uiThreadExecutor
        );
    }

    // endregion

    private <T extends View> T findViewById(@IdRes Integer viewId) {
        // Searches this fragment's root view, which must exist when this is called; the unchecked
        // cast lets callers assign the result to any View subtype.
        return (T) getView().findViewById(viewId);
    }

    private AccountActivity getAccountActivity() {
        // Requires the host activity to be AccountActivity, otherwise the cast throws.
        return (AccountActivity) getActivity();
    }
}
