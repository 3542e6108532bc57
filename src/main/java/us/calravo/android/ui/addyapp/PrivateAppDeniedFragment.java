/*
 * Screen shown when a private app is denied to the current account. It shows the app name and the
 * session's email and offers help, done and log-out buttons. Dependencies arrive through the
 * hosting activity's component in onAttach, and the text is filled in onStart from the navigation
 * arguments. Log-out leads back to the locked-app screen with the same app name and token id.
 */
package us.calravo.android.ui.addyapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.Session;

public class PrivateAppDeniedFragment extends Fragment {


  @Inject
  Session yappSession;

  @Inject
  LogOutManager logOutManager;

  /**
   * The host must be an AddYappActivity, or the cast throws ClassCastException; injection happens
   * here, before onStart reads yappSession.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    ((AddYappActivity)context).getAddYappActivityComponent().inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_private_app_denied, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Throws IllegalArgumentException if the arguments lack appName, email or yappTokenId.
    PrivateAppDeniedFragmentArgs args = PrivateAppDeniedFragmentArgs.fromBundle(getArguments());

    ((TextView)findViewById(R.id.app_name)).setText(args.getAppName());

    TextView privateAppDeniedInfo = findViewById(R.id.private_app_denied_text_1);
    // Replaces every EMAIL occurrence in the layout text with the session email, or with none when
    // the session has no email; the email in the arguments is not used here.
    privateAppDeniedInfo.setText(privateAppDeniedInfo.getText().toString().replace("EMAIL", yappSession.email == null ? "none" : yappSession.email));
    
    setupButtons();
  }

  private void setupButtons() {
    Button helpButton = findViewById(R.id.wrong_account_help_button);
    helpButton.setOnClickListener((v) -> this.help());

    Button doneButton = findViewById(R.id.private_app_denied_done_button);
    doneButton.setOnClickListener((v) -> dismiss());

    Button logOutButton = findViewById(R.id.log_out_button);
    logOutButton.setOnClickListener((v) -> logOut());
  }


  private void help() {
    String helpURl = getString(R.string.help_url);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(helpURl));
    startActivity(intent);
  }

  /**
   * Ends the whole activity with RESULT_CANCELED; does nothing if the fragment is no longer
   * attached.
   */
  private void dismiss() {
    FragmentActivity parentActivity = getActivity();
    if ( parentActivity != null) {
      parentActivity.setResult(AddYappActivity.RESULT_CANCELED);
      parentActivity.finish();
    }
  }

  private void logOut() {
    // Logs out before navigating; the app name and token id are read from the arguments again, and
    // the email is not passed on.
    logOutManager.logOut(null);

    String appName = PrivateAppDeniedFragmentArgs.fromBundle(getArguments()).getAppName();
    String yappTokenId = PrivateAppDeniedFragmentArgs.fromBundle(getArguments()).getYappTokenId();

    NavController navController = NavHostFragment.findNavController(PrivateAppDeniedFragment.this);
    navController.navigate(PrivateAppDeniedFragmentDirections.actionPrivateAppDeniedToLockedApp(appName, yappTokenId));
  }


  /**
   * Needs the fragment's view to exist, because getView() is null before onCreateView and after
   * the view is destroyed.
   */
  private <T extends View>T findViewById(Integer viewId) {
    return getView().findViewById(viewId);
  }



}
