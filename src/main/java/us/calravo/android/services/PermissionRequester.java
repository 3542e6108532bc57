package us.calravo.android.services;

import java.util.concurrent.Callable;

/**
 * Lets services request permissions without tying them to the application's view
 * architecture (i.e. activities etc.)
 */

public interface PermissionRequester {

    /**
     * Requests that the permission be granted (if not already granted) before
     * running the provided callback.
     * @param permission the permission to request
     * @param requestCode numerical code for the permission request
     * @param callback the callback to be run after confirming the permission has been granted
     */

    void withPermissionGrantedIfNecessary(String permission, int requestCode, Callable<Void> callback);

}
