/*
 * Immutable holder of one permission-request result: the activity, the request code, and the
 * permissions and grant results arrays.
 */
package us.calravo.android.services.bus;

import android.app.Activity;

public class RequestPermissionsResultEvent {
    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    public RequestPermissionsResultEvent(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns the array itself, not a copy, so a reader that writes into it changes what later
     * readers see. Entry i of grantResults belongs to entry i of permissions.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

}
