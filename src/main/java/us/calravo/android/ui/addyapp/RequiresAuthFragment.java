/*
 * Presents an app name with log-in and create-account buttons, each navigating on with the app
 * name and token id taken from the fragment arguments. Dependencies come from the hosting
 * AddYappActivity's component in onAttach; arguments, header text and button listeners are set up
 * in onStart, after the view exists. When a result with the log-in request code arrives with
 * RESULT_OK, the fragment adds the app through Store while a progress dialog is shown. Each Store
 * listener callback dismisses that dialog before finishing the activity, handing off to
 * BlockedAppNavigator, or showing an error dialog.
 */
package us.calravo.android.ui.addyapp;

import static android.app.Activity.RESULT_OK;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.R;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.dialogs.SimpleDialog;

public class RequiresAuthFragment extends Fragment {
    /**
     * onActivityResult only calls subscribe for results carrying this code.
     */
    private final int LOG_IN_REQUEST_CODE = 100;

    /**
     * Injected fields stay null until onAttach runs.
     */
    @Inject Store store;
    @Inject Session yappSession;
    @Inject AnalyticsQueue analyticsQueue;
    /**
     * Both are copied from the navigation arguments in onStart; the button listeners and subscribe
     * read them afterwards.
     */
    private String appName;
    private String yappTokenId;

    /**
     * At most one progress dialog is tracked at a time.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    public RequiresAuthFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast requires the host to be an AddYappActivity, otherwise ClassCastException is
        // thrown here; injection happens before any later callback uses store or yappSession.
        super.onAttach(context);
        ((AddYappActivity)context).getAddYappActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_requires_auth, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreateView, so getView() is available for the lookups below;
        // fromBundle throws IllegalArgumentException if either required argument is missing or
        // null, and this work repeats each time the fragment starts.
        RequiresAuthFragmentArgs args = RequiresAuthFragmentArgs.fromBundle(getArguments());
        this.appName = args.getAppName();
        this.yappTokenId = args.getYappTokenId();

        ((TextView)findViewById(R.id.requires_auth_header_app_name)).setText(appName);

        setupButtons();
    }

    private void setupButtons() {
        Button logInButton = findViewById(R.id.locked_sign_in_button);
        Button createAccountButton = findViewById(R.id.locked_create_account_button);

        // Null is passed as the first argument of both actions; appName and yappTokenId are read
        // when the click happens, from the values set in onStart.
        logInButton.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(RequiresAuthFragmentDirections.actionRequiresAuthToLogIn(null, appName, yappTokenId)));

        createAccountButton.setOnClickListener(view -> NavHostFragment.findNavController(this).navigate(RequiresAuthFragmentDirections.actionRequiresAuthToCreateAccount(null, appName, yappTokenId)));
    }

    /**
     * Wraps the given log-in type under the loginType key; any JSONException is swallowed, so an
     * object is always returned.
     */
    protected JSONObject analyticsProperties(String loginType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("loginType", loginType);
        } catch (JSONException ignored) {
        }
        return properties;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code goes to the superclass; a log-in result other than RESULT_OK does
        // nothing.
        switch (requestCode) {
            case LOG_IN_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    subscribe(yappTokenId);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void showProgress(String title) {
        // Dismissing the earlier dialog first keeps two progress dialogs from stacking.
        hideProgress();
        // The final true makes the dialog indeterminate, and the null message leaves only the
        // title.
        progressDialog = ProgressDialog.show(getContext(), title, null, true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes a repeated hideProgress a no-op.
            progressDialog = null;
        }
    }


    private void subscribe(String yappToken) {
        showProgress("Adding Yapp...");
        // Each callback hides the progress dialog.
        store.addYappWithYappToken(yappToken, new Store.AddYappListener() {
            @Override
            public void onYappAdded(@NonNull Yapp yapp, @NonNull List<Yapp> subscribedYapps) {
                hideProgress();
                Toast.makeText(getContext(), getString(R.string.yapp_added), Toast.LENGTH_SHORT).show();
                // RESULT_OK is set before finish so the caller of the activity receives it.
                getActivity().setResult(RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onYappInstallBlocked(@NonNull PrivateAppInstallFailed privateAppInstallFailed) {
                hideProgress();
                // Passes this fragment, the session and the failure details to BlockedAppNavigator
                // and starts its navigation.
                new BlockedAppNavigator(RequiresAuthFragment.this, yappSession, privateAppInstallFailed).navigate();
            }

            @Override
            public void onYappInstallFailed(@NonNull String errorTitle, @Nullable String errorMessage) {
                hideProgress();
                // errorTitle is not shown; the message is used when present, otherwise a fixed
                // not-found text.
                if (errorMessage != null) {
                    alertDialog = new SimpleDialog(getContext(), errorMessage).show();
                } else {
                    alertDialog = new SimpleDialog(getContext(), "That yapp could not be found").show();
                }
            }

            @Override
            public void onAlreadyInstalled() {
                // Only the dialog is dismissed; the user stays on this screen with no message.
                hideProgress();
            }

            @Override
            public void onError(@NonNull Exception exception) {
                hideProgress();
                alertDialog = new SimpleDialog(getContext(), "Something went wrong").show();
            }
        });
    }

    private <T extends View> T findViewById(Integer id) {
        // getView() is null before onCreateView and after onDestroyView, so this helper is only
        // usable while the view exists.
        return getView().findViewById(id);
    }

}
