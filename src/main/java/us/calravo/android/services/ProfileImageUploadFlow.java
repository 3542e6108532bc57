/*
 * Uses MediaUploadFlow to pick and upload a profile image, registers the image through ImageStore,
 * and attaches it to the profile being edited. The constructor installs a listener on the media
 * flow and turns on the crop step. That listener translates media states into this class's
 * StateEnum and keeps the latest upload tracker. begin() passes the upload result through a
 * background API call and then a UI-thread profile update. Before each of those steps it checks
 * that the editing session captured at the start is still current.
 */
package us.calravo.android.services;

import android.net.Uri;

import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;
import java9.util.concurrent.CompletionException;
import java9.util.concurrent.CompletionStage;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.dagger.PerActivity;
import us.calravo.android.data.ImageStore;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.models.Image;
import us.calravo.android.models.Profile;
import us.calravo.android.models.ProfileEditingSession;
import us.calravo.android.uploader.UploadTracker;

@PerActivity
public class ProfileImageUploadFlow {
    private final MediaUploadFlow mediaUploadFlow;
    private final ImageStore imageStore;
    private final ProfileStore profileStore;
    private final Executor uiThreadExecutor;
    private final Executor backgroundThreadExecutor;
    private ProfileImageUploadFlowListener listener;
    /**
     * Holds the latest tracker from the media flow; begin() cancels it so that a new pick stops
     * the previous upload.
     */
    private UploadTracker uploadTracker;

    @Inject
    public ProfileImageUploadFlow(MediaUploadFlow mediaUploadFlow,
                                  ImageStore imageStore,
                                  ProfileStore profileStore,
                                  @ForUIThread Executor uiThreadExecutor,
                                  @ForBackground Executor backgroundThreadExecutor) {
        this.mediaUploadFlow = mediaUploadFlow;
        this.imageStore = imageStore;
        this.profileStore = profileStore;
        this.uiThreadExecutor = uiThreadExecutor;
        this.backgroundThreadExecutor = backgroundThreadExecutor;

        mediaUploadFlow.setListener(new MediaUploadFlowListener() {
            @Override
            public void onStateChange(MediaUploadFlow.StateEnum state) {
                onImageUploadStateChange(state);
            }

            @Override
            public void onLocalImageUriAvailable(Uri uri) {
                listener.onLocalImageUriAvailable(uri); // just pass it on
            }

            @Override
            public void onUploadTrackerCreated(UploadTracker uploadTracker) {
                ProfileImageUploadFlow.this.uploadTracker = uploadTracker;
            }

            @Override
            public void onCompressionProgress(float percent) {
                // ignore/don't care
            }
        });

        // Set once here, so every begin() of this flow offers the crop step.
        mediaUploadFlow.setIncludeCropStep(true);
    }

    public void setListener(ProfileImageUploadFlowListener listener) {
        this.listener = listener;
    }

    public void cleanupTempDirectory() {
        mediaUploadFlow.cleanupTempDirectory();
    }

    public CompletableFuture<ProfileImageUploadFlowResult> begin() {

        if (uploadTracker != null) { // cancel any in-progress ones
            uploadTracker.cancel();
        }

        // Captured now so that later stages can detect a change of editing session during the
        // upload. A stale session fails those stages with this class's CanceledException.
        ProfileEditingSession profileEditingSession = profileStore.getCurrentSession();

        return mediaUploadFlow.begin()
                .thenApplyAsync(imageModelResult -> { // notify
                    if (imageModelResult.isSuccessful()) {
                        listener.onStateChange(ProfileImageUploadFlow.StateEnum.SAVING_IMAGE);
                    }
                    return imageModelResult;

                }, uiThreadExecutor)
                .thenComposeAsync(imageModelResult -> { // create ImageApi model
                    // A failed or canceled media result becomes this stage's failure, carrying its
                    // stored exception. For example, a canceled pick stores a
                    // MediaUploadFlow.CanceledException and ends as a canceled result.
                    if (!imageModelResult.isSuccessful()) {
                        return CompletableFuture.failedFuture(imageModelResult.getException());
                    }
                    if (!profileStore.isCurrent(profileEditingSession)) {
                        return CompletableFuture.failedFuture(new CanceledException());
                    }
                    // A JSONException or a model that is not an Image becomes a failed future
                    // here, and the handler reports it as FAILED_FOR_UNKNOWN_REASON.
                    try {
                        return createImageViaApi(imageModelResult);
                    } catch (Exception e) {
                        return CompletableFuture.failedFuture(e);
                    }

                }, backgroundThreadExecutor)
                .thenComposeAsync(image -> {
                    // The session is checked again because it can change during the API call; in
                    // that case the created image is not attached.
                    if (!profileStore.isCurrent(profileEditingSession)) {
                        return CompletableFuture.failedFuture(new CanceledException());
                    }

                    CompletableFuture<ProfileImageUploadFlowResult> upstreamResult
                            = new CompletableFuture<>();

                    try {
                        // The image is set and the profile marked as changed before listeners hear
                        // UPDATED. Any exception fails the result future instead of escaping.
                        Profile profile = profileStore.getDefaultProfileForEditing();
                        profile.setImage(image);
                        profile.setHasChanges(true);
                        notifyUpdated(image);
                        upstreamResult.complete(new ProfileImageUploadFlowResult());

                    } catch (Exception e) {
                        upstreamResult.completeExceptionally(e);
                    }

                    return upstreamResult;

                }, uiThreadExecutor)
                .handleAsync((profileImageUploadFlowResult, throwable) -> {
                    // Cancellation gives a canceled result and sends no state from here. An upload
                    // failure returns null. An ImageApiException sends SAVE_FAILED, and anything
                    // else sends FAILED_FOR_UNKNOWN_REASON; both then return a null result.
                    if (throwable != null) {
                        if (isCanceledException(throwable)) {
                            return ProfileImageUploadFlowResult.canceled();
                        }
                        Timber.e(throwable, "operation failed");
                        if (isUploadException(throwable)) {
                            // ignore this case - error reported by listener
                            return null;
                        } else if (isImageApiException(throwable)) {
                            listener.onStateChange(ProfileImageUploadFlow.StateEnum.SAVE_FAILED);
                        } else {
                            throwable.printStackTrace();
                            listener.onStateChange(StateEnum.FAILED_FOR_UNKNOWN_REASON);
                        }
                    }
                    return profileImageUploadFlowResult;
                }, uiThreadExecutor);
    }

    /**
     * Only four states are forwarded. COMPRESSING and UPLOADED have no case, so after UPLOADING
     * the listener next hears SAVING_IMAGE from begin().
     */
    private void onImageUploadStateChange(MediaUploadFlow.StateEnum state) {
        switch (state) {
            case UPLOADING:
                listener.onStateChange(StateEnum.UPLOADING);
                break;
            case UPLOAD_FAILED:
                listener.onStateChange(StateEnum.UPLOAD_FAILED);
                break;
            case FAILED_FOR_UNKNOWN_REASON:
                listener.onStateChange(StateEnum.FAILED_FOR_UNKNOWN_REASON);
                break;
            case CANCELED:
                listener.onStateChange(StateEnum.CANCELED);
                break;
        }
    }

    private boolean isImageApiException(Throwable callThrowable) {
        return (callThrowable instanceof CompletionException &&
                ((CompletionException)callThrowable).getCause() instanceof ImageApiGateway.ImageApiException);
    }

    private boolean isUploadException(Throwable callThrowable) {
        return (callThrowable instanceof CompletionException &&
                ((CompletionException)callThrowable).getCause() instanceof MediaUploadFlow.UploadException);
    }

    /**
     * Accepts both cancellation types, each only when wrapped in a CompletionException.
     */
    private boolean isCanceledException(Throwable callThrowable) {
        return (callThrowable instanceof CompletionException &&
                ((CompletionException)callThrowable).getCause() instanceof MediaUploadFlow.CanceledException)
                || (callThrowable instanceof CompletionException &&
                ((CompletionException)callThrowable).getCause() instanceof CanceledException);
    }

    /**
     * Listeners receive the image id and the thumbnail uri before UPDATED.
     */
    private void notifyUpdated(Image image) {
        String url = image.getThumbUrl();
        String uuid = image.getId();
        listener.onImageIdAvailable(uuid);
        listener.onRemoteImageUriAvailable(Uri.parse(url));
        listener.onStateChange(StateEnum.UPDATED);
    }

    /**
     * Builds a create body of the form {"data":{"type":"images","attributes":{original-url,
     * original-width, original-height, name, "contexts":["profile"]}}} from the uploaded Image.
     * The string goes to ImageStore.createImage.
     */
    private CompletionStage<Image> createImageViaApi(MediaUploadFlowResult imageModelResult)
            throws JSONException {

        JSONObject jsonBody = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("type", "images");
        JSONObject attributes = new JSONObject();
        jsonBody.put("data", data);
        data.put("attributes", attributes);

        Image image = (Image) imageModelResult.getModel();

        attributes.put("original-url", image.getOriginalUrl());
        attributes.put("original-width", image.getOriginalWidth());
        attributes.put("original-height", image.getOriginalHeight());
        attributes.put("name", image.getName());

        JSONArray jsonArray = new JSONArray();
        jsonArray.put("profile");
        attributes.put("contexts", jsonArray);

        return imageStore.createImage(jsonBody.toString());
    }

    /**
     * This class never sends INITIAL, IDLE or EMPTY.
     */
    public enum StateEnum {
        INITIAL,
        IDLE,
        EMPTY,
        UPLOADING,
        SAVING_IMAGE,
        UPLOAD_FAILED,
        SAVE_FAILED,
        FAILED_FOR_UNKNOWN_REASON,
        UPDATED,
        CANCELED
    }

    /**
     * A non-static inner type, distinct from MediaUploadFlow.CanceledException. It marks an
     * editing session that is no longer current.
     */
    class CanceledException extends RuntimeException {
    }

}
