/*
 * Receives the profile flow's states, the picked image's local uri, and the saved image's id and
 * thumbnail uri.
 */
package us.calravo.android.services;

import android.net.Uri;

public interface ProfileImageUploadFlowListener {
    void onImageIdAvailable(String uuid);
    void onStateChange(ProfileImageUploadFlow.StateEnum state);
    void onLocalImageUriAvailable(Uri imageUri);
    void onRemoteImageUriAvailable(Uri imageUri);
}
