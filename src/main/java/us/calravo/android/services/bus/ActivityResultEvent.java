/*
 * Immutable holder of one activity result: the activity, the request code, the result code and the
 * returned Intent, each kept exactly as given.
 */
package us.calravo.android.services.bus;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent {
    private final Activity activity;
    private final int requestCode;
    private final int resultCode;
    private final Intent result;

    public ActivityResultEvent(Activity activity, int requestCode, int resultCode, Intent result) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.result = result;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored Intent reference itself. Nothing here copies it or checks it for null.
     */
    public Intent getResult() {
        return result;
    }
}
