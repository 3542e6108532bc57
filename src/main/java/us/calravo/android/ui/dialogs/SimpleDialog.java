package us.calravo.android.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import us.calravo.android.YappCoreApplication;

/**
 * A message with an OK button that dismisses it.
 */
public class SimpleDialog {
    /**
     * Built once in the constructor. show() after a dismiss shows this same dialog again.
     */
    private final AlertDialog dialog;

    public SimpleDialog(Context context, String message) {
        // A null button listener is enough, because AlertDialog dismisses itself when one of its
        // buttons is clicked.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Shows on the activity that last resumed, for callers that hold no activity context.
     */
    public SimpleDialog(String message) {
        this(YappCoreApplication.getCurrentActivity(), message);
    }

    /**
     * Shows the dialog and returns it, so the caller can dismiss or hide it later.
     */
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }

    /**
     * Dismissing also calls the listener set through setOnDismissListener.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
