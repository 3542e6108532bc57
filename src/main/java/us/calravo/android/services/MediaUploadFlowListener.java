/*
 * Callbacks through which MediaUploadFlow reports the local uri, each state change, the upload
 * tracker and compression progress.
 */
package us.calravo.android.services;

import android.net.Uri;

import us.calravo.android.uploader.UploadTracker;

public interface MediaUploadFlowListener {
    void onLocalImageUriAvailable(Uri uri);
    void onStateChange(MediaUploadFlow.StateEnum state);
    void onUploadTrackerCreated(UploadTracker uploadTracker);
    void onCompressionProgress(float percent);

}
