/*
 * Tells the user they are banned from the named app. It reads the app name from its navigation
 * arguments, and its done button ends the host activity with RESULT_CANCELED. It injects from the
 * host's component on attach, so it can only live inside AddYappActivity.
 */
package us.calravo.android.ui.addyapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.calravo.android.R;

public class BannedUserFragment extends Fragment {

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the fragment is attached to any activity other than
    // AddYappActivity.
    AddYappActivity activity = (AddYappActivity) context;
    activity.getAddYappActivityComponent().inject(this);
  }

  @Override
  @NonNull
  public View onCreateView(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_banned_user, container, false);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onStart() {
    super.onStart();
    // `fromBundle` throws IllegalArgumentException when `appName` is missing or null. Arguments
    // are expected to be supplied by the navigation action, for example the bundle
    // BlockedAppNavigator passes.
    final String appName = BannedUserFragmentArgs.fromBundle(getArguments()).getAppName();
    ((TextView) findViewById(R.id.app_name)).setText(appName);
    ((Button) findViewById(R.id.banned_user_done_button))
        .setOnClickListener(
            view -> {
              Activity activity = getActivity();
              // The fragment may already be detached when the click arrives, in which case there
              // is no activity to finish.
              if (activity != null) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
              }
            });
  }

  /**
   * Only valid once `onCreateView` has returned a view. It is used from `onStart`, where that
   * holds.
   */
  private <T extends View> T findViewById(final @NonNull Integer id) {
    return getView().findViewById(id);
  }
}
