/*
 * The screen where the user types an app code to add. The field keeps only letters and digits and
 * upper-cases them. Submitting with the keyboard's Go action or the add button runs validation and
 * a double-submit guard, then `Store.addYappWithYappToken`, with a progress dialog shown
 * meanwhile. A success or an already-installed result finishes the activity with RESULT_OK, and a
 * blocked install is routed by BlockedAppNavigator. A failure or an error shows a dialog and
 * clears the guard. `code`, `submittingInProgress` and the dialog references are shared between
 * the lifecycle callbacks and the store listener.
 */
package us.calravo.android.ui.addyapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.util.KeyboardUtil;

public class EnterAppIdFragment extends Fragment {

  @Inject Store store;
  @Inject Session session;
  private EditText codeField;
  private ProgressDialog progressDialog;
  /**
   * The trimmed code from the last successful validation. `validateInputs` clears it first, so a
   * failed check never leaves an earlier code behind.
   */
  private String code;
  /**
   * Holds only the dialog shown from the store listener, which `onPause` hides. Dialogs from
   * `validateInputs` are not stored here.
   */
  private AlertDialog alertDialog;
  /** Whether or not we are performing a request to the backend. */
  private boolean submittingInProgress = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    AddYappActivity activity = (AddYappActivity) context;
    activity.getAddYappActivityComponent().inject(this);
  }

  @Override
  @NonNull
  public View onCreateView(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_enter_app_id, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The blocked-install path navigates away without clearing the guard. Resetting it here lets
    // the user submit again after returning to this screen.
    submittingInProgress = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.alertDialog != null) {
      this.alertDialog.hide();
    }
    hideProgress();
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onStart() {
    super.onStart();
    codeField = findViewById(R.id.add_yapp_code_field);
    InputFilter[] filters = codeField.getFilters();
    // Makes room for two extra filters after the existing ones, which keep running first. With one
    // existing filter the array has length 3, and the new filters go at indices 1 and 2.
    InputFilter[] newFilters = new InputFilter[filters.length + 2];
    System.arraycopy(filters, 0, newFilters, 0, filters.length);
    newFilters[filters.length] = new AlphaNumericInputFilter();
    // Filters run in array order, so letters and digits are kept first and then upper-cased. For
    // example, "ab-1" becomes "ab1" and then "AB1".
    newFilters[filters.length + 1] = new InputFilter.AllCaps();
    codeField.setFilters(newFilters);
    codeField.setOnEditorActionListener(
        (v, actionId, event) -> {
          boolean handled = false;
          // Only the Go action is consumed. Other actions return false so the default editor
          // handling still runs.
          if (actionId == EditorInfo.IME_ACTION_GO) {
            EnterAppIdFragment.this.handleSubmit();
            handled = true;
          }
          return handled;
        });
    codeField.requestFocus();
    findViewById(R.id.add_button).setOnClickListener(view -> handleSubmit());
  }

  private void showProgress() {
    // Dismisses any earlier dialog first, so at most one progress dialog is referenced and can
    // later be dismissed.
    hideProgress();
    progressDialog = ProgressDialog.show(getContext(), "Adding Yapp...", null, true);
  }

  private void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @SuppressWarnings({"ConstantConditions", "deprecation"})
  private void handleSubmit() {
    // Validation runs first because it sets `code`, which is what gets submitted below.
    if (!validateInputs()) {
      return;
    }
    // If we are already waiting for a callback from the backend, return to prevent a double
    // submission.
    if (submittingInProgress) {
      return;
    }

    // Set before the request. Only the failure callback, the error callback and `onResume` clear
    // it, while the success paths finish the activity.
    submittingInProgress = true;

    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromInputMethod(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    submitCode(code);
    KeyboardUtil.hideKeyboard(getActivity());
  }

  @SuppressWarnings("ConstantConditions")
  private void submitCode(String yappToken) {
    showProgress();

    store.addYappWithYappToken(
        yappToken,
        new Store.AddYappListener() {
          @Override
          public void onYappAdded(Yapp yapp, List<Yapp> allYapps) {
            hideProgress();
            final FragmentActivity activity = getActivity();
            // The fragment may have been detached before the callback arrived.
            if (activity != null) {
              activity.setResult(Activity.RESULT_OK);
              activity.finish();
            }
          }

          @Override
          public void onYappInstallBlocked(PrivateAppInstallFailed exception) {
            hideProgress();
            final BlockedAppNavigator blockedAppNavigator =
                new BlockedAppNavigator(EnterAppIdFragment.this, session, exception);
            blockedAppNavigator.navigate();
          }

          @Override
          public void onYappInstallFailed(String errorTitle, String friendlyErrorMessage) {
            // Clears the guard so the user can correct the code and try again.
            submittingInProgress = false;
            hideProgress();
            if (friendlyErrorMessage != null) {
              // A null friendly message falls back to a generic not-found text.
              alertDialog = new SimpleDialog(getContext(), friendlyErrorMessage).show();
            } else {
              alertDialog =
                  new SimpleDialog(getContext(), "That yapp could not be found").show();
            }
          }

          @Override
          public void onError(Exception e) {
            hideProgress();
            submittingInProgress = false;
            alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
          }

          @Override
          public void onAlreadyInstalled() {
            hideProgress();
            final Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
          }
        });
  }

  private boolean validateInputs() {
    // Cleared up front so that any early return leaves no code set.
    code = null;

    Editable codeEditable = codeField.getText();
    if (codeEditable == null || codeEditable.length() == 0) {
      new SimpleDialog(getContext(), getString(R.string.enter_yapp_id)).show();
      return false;
    }

    code = codeEditable.toString().trim();
    // A field holding only whitespace is cleared, so the user sees an empty field together with
    // the prompt.
    if (code.length() == 0) {
      codeEditable.clear();
      new SimpleDialog(getContext(), getString(R.string.enter_yapp_id)).show();
      return false;
    }

    // A code that matches an app already in the store is stopped locally, and no request is sent.
    if (store.getYappWithToken(code) != null) {
      new SimpleDialog(getContext(), getString(R.string.app_already_installed)).show();
      return false;
    }

    return true;
  }

  private <T extends View> T findViewById(final @NonNull Integer id) {
    return getView().findViewById(id);
  }

  /**
   * Strips every character that is neither a letter nor a digit from typed or pasted text.
   */
  private static class AlphaNumericInputFilter implements InputFilter {
    @Override
    public CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      StringBuilder builder = new StringBuilder();
      for (int i = start; i < end; i++) {
        char currentChar = source.charAt(i);
        if (Character.isLetterOrDigit(currentChar)) {
          builder.append(currentChar);
        }
      }
      // Returning null accepts the input unchanged. For example, typing "A-1" keeps 2 of 3
      // characters, so "A1" is returned and used in place of the input.
      boolean allCharactersValid = (builder.length() == end - start);
      return allCharactersValid ? null : builder.toString();
    }
  }
}
