/*
 * Gates an action behind agreement to terms and privacy: ensurePolicyAgreement runs the listener
 * at once when the in-memory flag is set, otherwise shows a dialog and runs it only after the user
 * agrees, which also sets the flag.
 */
package us.calravo.android.ui.auth;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class PolicyAgreementEnsurer {
    /**
     * Starts false for each new instance and is not persisted by this class.
     */
    private boolean acceptedTermsAndPrivacy = false;
    private Context context;

    public PolicyAgreementEnsurer(Context context) {
        this.context = context;
    }

    public boolean getAcceptedTermsAndPrivacy() {
        return acceptedTermsAndPrivacy;
    }

    public void setAcceptedTermsAndPrivacy(boolean acceptedTermsAndPrivacy) {
        this.acceptedTermsAndPrivacy = acceptedTermsAndPrivacy;
    }

    void ensurePolicyAgreement(EnsurePolicyAgreementListener listener) {
        if (!acceptedTermsAndPrivacy) {
            // Ask for terms if not accepted already.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Terms & Privacy");
            builder.setMessage("Do you agree to our Terms of Service and Privacy Policy?");

            builder.setPositiveButton("I agree", (dialog, which) -> {
                // Set before onAgreed, so a listener that calls ensurePolicyAgreement again goes
                // straight through.
                acceptedTermsAndPrivacy = true;
                // Continue the event from here
                listener.onAgreed();
            });
            // Declining leaves the flag false and never calls the listener, so the next call shows
            // the dialog again.
            builder.setNegativeButton("Go back", (dialog, which) -> {
                // Do nothing
            });

            // show() returns without waiting; the listener runs later from the button callback.
            builder.create().show();

        } else {
            // Go ahead
            listener.onAgreed();
        }
    }
}
