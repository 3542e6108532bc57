/*
 * Shows a React-rendered reset-password form inside a native layout and turns its submit event
 * into a password-reset request. The email navigation argument is returned as a launch option, and
 * the bus delivers the form's submit event. The API is then called on the background executor. On
 * the UI-thread executor the result either goes back over the bus as an error or appears in a
 * dialog whose dismissal leaves the screen. onDestroy undoes the bus registration made in
 * onCreateView.
 */
package us.calravo.android.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.material.snackbar.Snackbar;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.services.bus.NotificationEvent;
import us.calravo.android.services.bus.YappBridgeEvent;
import us.calravo.android.services.react.YappReactFragment;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.util.KeyboardUtil;

public class ForgotPasswordFragment extends YappReactFragment {

  @Inject
  Bus bus;

  @Inject
  YappApiClient yappApiClient;

  @Inject
  @ForBackground
  Executor backgroundExecutor;

  @Inject
  @ForUIThread
  Executor uiThreadExecutor;

  private ReactRootView mReactRootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Bundle getLaunchOptions() {
    // Re-packs the email argument under the same "email" key; a null email is stored as null.
    String prefillEmail = ForgotPasswordFragmentArgs.fromBundle(getArguments()).getEmail();
    Bundle bundle = new Bundle();
    bundle.putString("email", prefillEmail);
    return bundle;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Dependencies are injected only when the host is AuthActivity or AddYappActivity. Under any
    // other host the injected fields stay null, and bus.register in onCreateView fails.
    if (getActivity() instanceof AuthActivity) {
      ((AuthActivity) getActivity()).getAuthActivityComponent().inject(this);
    } else if (getActivity() instanceof AddYappActivity) {
      ((AddYappActivity) getActivity()).getAddYappActivityComponent().inject(this);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
    // The superclass's view must be a ReactRootView for this cast. It is nested inside the
    // inflated layout, and the outer layout is what this method returns.
    mReactRootView = (ReactRootView) super.onCreateView(inflater, container, savedInstanceState);
    LinearLayout linearLayout = view.findViewById(R.id.forgot_password_linear_layout);
    linearLayout.addView(mReactRootView);
    // The matching unregister is in onDestroy, not onDestroyView.
    bus.register(this);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() instanceof AuthActivity) {
      ((AuthActivity) getActivity()).getCollapsingToolbarLayout().setTitle(getString(R.string.reset_password));
    } else if (getActivity() instanceof AddYappActivity) {
      ((AddYappActivity) getActivity()).getCollapsingToolbarLayout().setTitle(getString(R.string.reset_password));
    }
  }

  @Override
  public void onDestroy() {
    bus.unregister(this);
    super.onDestroy();
  }

  @Override
  public String getMainComponentName() {
    return "ForgotPassword";
  }

  @Subscribe
  public void handleYappBridgeBusEvent(YappBridgeEvent yappBridgeEvent) throws JSONException {
    String eventName = yappBridgeEvent.getEventName();
    // Every other bridge event name is ignored. A failed read of the email surfaces as the
    // declared JSONException, and no request is made.
    if (eventName.equals("forgotPasswordSubmitButtonTapped")) {
      String email = yappBridgeEvent.getPayload().getString("email");
      handleEmailSubmit(email);
    }
  }

  private void handleEmailSubmit(String email) {
    // The weak reference lets the fragment be collected while the request runs; the UI stage then
    // skips its work.
    final WeakReference<ForgotPasswordFragment> weakFragment = new WeakReference<>(this);

    Snackbar snackbar = Snackbar.make(getView(), "Requesting reset link...", Snackbar.LENGTH_LONG);

    // Maps each outcome to a message and a stay flag. A true return reports the email as sent and
    // leaves; an unknown email stays with an error; an SSO-managed account leaves with the
    // exception's message. A false return, or any other exception logged at info level, falls
    // through to the generic retry message with stay set.
    CompletableFuture.supplyAsync(() -> {
      try {
        if (yappApiClient.passwordResetWithEmail(email)) {
          return new PasswordResetResult("Password Reset Email Sent", false);
        }
      } catch (YappApiClient.NoAccountForEmailException e) {
        return new PasswordResetResult("No account found for that email.", true);
      } catch (YappApiClient.AccountManagedBySSOException e) {
        return new PasswordResetResult(e.getMessage(), false);
      } catch (Exception e) {
        Timber.i(e);
      }
      return new PasswordResetResult("Sorry, something went wrong. Please try again.", true);
    }, backgroundExecutor).thenApplyAsync(passwordResetResult -> {
      final ForgotPasswordFragment fragment = weakFragment.get();

      // The fragment may have been detached from its activity before the request finished
      if (fragment == null || fragment.getActivity() == null
          || !fragment.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        return null;
      }

      // The long snackbar may already have timed out, so it is dismissed only if still showing.
      if (snackbar.isShown()) {
        snackbar.dismiss();
      }

      if (passwordResetResult.shouldStayOnPasswordReset()) {
        // The error stays on this screen and goes out over the bus as an onApiError
        // NotificationEvent.
        WritableMap params = new WritableNativeMap();
        params.putString("message", passwordResetResult.getMessage());
        NotificationEvent notificationEvent = new NotificationEvent("onApiError", params);
        bus.post(notificationEvent);
      } else {
        SimpleDialog dialog = new SimpleDialog(fragment.getContext(), passwordResetResult.getMessage());
        // Dismissing the dialog presses back on the activity, leaving the reset screen.
        dialog.setOnDismissListener(dialogInterface -> fragment.getActivity().onBackPressed());
        dialog.show();
      }

      return null;
    }, uiThreadExecutor);

    // These run as soon as the request starts, without waiting for its result.
    KeyboardUtil.hideKeyboard(getActivity());
    snackbar.show();
  }

  /**
   * Carries the result from the background stage to the UI stage; a true stay flag shows the error
   * in place, while false shows a dialog and then goes back.
   */
  private static class PasswordResetResult {
    private String message;
    private boolean stayOnPasswordReset;

    public PasswordResetResult(String message, boolean stayOnPasswordReset) {
      this.message = message;
      this.stayOnPasswordReset = stayOnPasswordReset;
    }

    public String getMessage() {
      return message;
    }

    public boolean shouldStayOnPasswordReset() {
      return stayOnPasswordReset;
    }
  }

}
