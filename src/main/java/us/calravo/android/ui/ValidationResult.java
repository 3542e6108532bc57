/*
 * Carries the outcome of one validation check: either valid with no message or view, or invalid
 * with an error message and the view the error belongs to. Instances come only from the two static
 * factories, and nothing changes a field after construction.
 */
package us.calravo.android.ui;

import android.view.View;

public class ValidationResult {
    private boolean isValid;
    private String message = null;
    private View view = null;

    // Empty valid object
    private ValidationResult() {
        isValid = true;
    }

    // Invalid object with an error message and the view it belongs to
    private ValidationResult(String message, View view) {
        this.message = message;
        this.view = view;
        isValid = false;
    }

    public static ValidationResult valid() {
        return new ValidationResult();
    }

    /**
     * Neither argument is checked, so a null message or view gives an invalid result whose getters
     * return null.
     */
    public static ValidationResult invalid(String errorMessage, View view) {
        return new ValidationResult(errorMessage, view);
    }

    public boolean isValid() {
        return isValid;
    }

    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }
}
