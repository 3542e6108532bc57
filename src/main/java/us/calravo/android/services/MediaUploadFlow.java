/*
 * Runs one pass of picking media, optionally compressing it, and uploading it, and reports
 * progress to a single listener. begin() starts MediaPickerFlow. A result that needs processing
 * goes through VideoCompressor, and the resulting local uri goes to Uploader; the upload outcome
 * becomes a MediaUploadFlowResult. The stages switch between the UI and background executors, and
 * each state change passes through changeState. setListener must be called before begin(), because
 * changeState and the compression callbacks call the listener directly.
 */
package us.calravo.android.services;

import android.net.Uri;

import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;
import java9.util.concurrent.CompletionException;

import javax.inject.Inject;

import moe.banana.jsonapi2.Resource;

import timber.log.Timber;

import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.dagger.PerActivity;
import us.calravo.android.uploader.UploadListener;
import us.calravo.android.uploader.UploadTracker;
import us.calravo.android.uploader.UploadableResource;
import us.calravo.android.uploader.Uploader;

@PerActivity
public class MediaUploadFlow {

    private final MediaPickerFlow mediaPickerFlow;
    private final Uploader uploader;
    private final Executor backgroundThreadExecutor;
    private final Executor uiThreadExecutor;
    private MediaUploadFlowListener listener;
    private VideoCompressor videoCompressor;
    /**
     * Last state passed to changeState. begin() resets it to null, so getState() returns null
     * until the new run reports its first step.
     */
    private MediaUploadFlow.StateEnum state;


    @Inject
    public MediaUploadFlow(MediaPickerFlow mediaPickerFlow,
                           Uploader uploader,
                           VideoCompressor videoCompressor,
                           @ForUIThread Executor uiThreadExecutor,
                           @ForBackground Executor backgroundThreadExecutor) {
        this.uploader = uploader;
        this.mediaPickerFlow = mediaPickerFlow;
        this.videoCompressor = videoCompressor;
        this.uiThreadExecutor = uiThreadExecutor;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
    }

    public void setListener(MediaUploadFlowListener listener) {
        this.listener = listener;
    }

    /**
     * Determines whether user is given a cropping step after selecting media.
     */
    public void setIncludeCropStep(boolean enable) {
        mediaPickerFlow.setIncludeCropStep(enable);
    }


    /**
     * Determines whether user can pick videos to upload.
     */
    public void setVideoEnabled(boolean enable) {
        mediaPickerFlow.setVideoEnabled(enable);
    }


    /**
     * A canceled pick completes at once with a canceled result holding a new CanceledException,
     * and no state change is sent. A pick that needs processing is compressed first and the
     * resulting uri is uploaded. Any other pick uploads the picked uri directly.
     */
    public CompletableFuture<MediaUploadFlowResult> begin() {
        state = null;
        return mediaPickerFlow.begin().thenCompose(result -> {
            if (result.getCanceled()) {
                return CompletableFuture.
                        <MediaUploadFlowResult>completedFuture
                                (MediaUploadFlowResult.canceled(new CanceledException()));
            }

            if (result.getRequiresProcessing()) {
                // compressVideo only ever completes its future normally, so uploadMedia runs after
                // it with either the compressed uri or the original uri.
                return compressVideo(result).thenCompose(uri -> uploadMedia(uri));
            } else {
                return uploadMedia(result.getUri());
            }
        });
    }

    public void cleanupTempDirectory() {
        mediaPickerFlow.cleanupTempDirectory();
    }

    private void changeState(MediaUploadFlow.StateEnum state) {
        this.state = state;
        this.listener.onStateChange(this.state);
    }

    public MediaUploadFlow.StateEnum getState() {
        return state;
    }

    /**
     * Compresses into the picker's processed file. On success the future yields the processed file
     * uri. On failure it logs the reason and yields the original picked uri, so a failed
     * compression still leads to an upload of the uncompressed media.
     */
    private CompletableFuture<Uri> compressVideo(MediaPickerFlowResult pickerResult) {

        CompletableFuture<Uri> result = new CompletableFuture<>();

        changeState(MediaUploadFlow.StateEnum.COMPRESSING);

        videoCompressor.startCompression(pickerResult.getContext(),
                pickerResult.getUri(), pickerResult.getProcessedFile().
                                getAbsolutePath(), new VideoCompressor.CompressionListener() {

                    @Override
                    public void onProgress(float percent) {
                        Timber.d("Encoding progress " + percent);
                        // Forwarded on whichever thread the compressor calls back on; this call
                        // does not go through the UI executor.
                        listener.onCompressionProgress(percent);
                    }

                    @Override
                    public void onSuccess() {
                        Timber.d("Video compression succeeded");
                        Uri processedFileUri = pickerResult.getProcessedFileUri();
                        result.complete(processedFileUri);
                    }

                    @Override
                    public void onFailure(String reason) {
                        Timber.w("Video compression failed: " + reason);
                        result.complete(pickerResult.getUri());
                    }
                });

        return result;
    }

    /**
     * Upload media and return a model for it (reusing an upload if an equivalent
     * upload is in progress)
     * @param uri the local uri (points to the media)
     * @return a promise for the model
     */
    private CompletableFuture<MediaUploadFlowResult> uploadMedia(Uri uri) {
        // Each later stage names its executor. Listener calls and state changes run on the UI
        // executor, and startUpload runs on the background executor. supplyAsync only seeds the
        // chain with the uri.
        return CompletableFuture.supplyAsync(() -> uri)
                .thenApplyAsync((uriFromSupply) -> {
                    listener.onLocalImageUriAvailable(uri); // tell listeners for UI update
                    return uri;

                }, uiThreadExecutor)
                .thenApplyAsync((uriFromApply) -> {
                    return startUpload(uriFromApply); // starts the upload and wraps its future and tracker

                }, backgroundThreadExecutor)
                .thenComposeAsync((uploadInfo) -> { // wait for the upload future

                    // UPLOADING and the tracker reach the listener before the chain waits.
                    // Returning the upload future makes the next stage wait for the uploader's
                    // onSuccess or onFailure.
                    notifyUploading(uploadInfo);
                    return uploadInfo.uploadFuture;

                }, uiThreadExecutor)
                .thenApplyAsync((uploadableResource) -> { // when the upload completes

                    changeState(MediaUploadFlow.StateEnum.UPLOADED);
                    return MediaUploadFlowResult.succeeded((Resource) uploadableResource.getModel());

                }, uiThreadExecutor)
                .handleAsync(((flowResult, e) -> { // handle any exceptions

                    // Failures from any earlier stage arrive here. A cancellation gives a canceled
                    // result holding the unwrapped CanceledException. An upload failure sets
                    // UPLOAD_FAILED, and anything else sets FAILED_FOR_UNKNOWN_REASON. Both of
                    // those are logged and returned as a failed result, so the future completes
                    // normally unless this handler throws.
                    if (e != null) {
                        if (isCanceledException(e)) {
                            changeState(MediaUploadFlow.StateEnum.CANCELED);
                            return MediaUploadFlowResult.canceled(e.getCause());

                        } else if (isUploadException(e)) {
                            changeState(MediaUploadFlow.StateEnum.UPLOAD_FAILED);

                        } else {
                            changeState(MediaUploadFlow.StateEnum.FAILED_FOR_UNKNOWN_REASON);
                        }

                        Timber.w(e, "Upload operation failed");
                        flowResult = MediaUploadFlowResult.failed(e);
                    }
                    return flowResult;

                }), uiThreadExecutor);
    }

    /**
     * Matches only a CompletionException whose cause is an UploadException, which is how an
     * upstream failure reaches a dependent stage. A bare UploadException returns false, and
     * isCanceledException below follows the same rule.
     */
    private boolean isUploadException(Throwable e) {
        return e instanceof CompletionException &&
                ((CompletionException)e).getCause() instanceof UploadException;
    }

    private boolean isCanceledException(Throwable e) {
        return e instanceof CompletionException &&
                ((CompletionException)e).getCause() instanceof CanceledException;
    }

    private void notifyUploading(UploadInfo uploadInfo) {
        changeState(MediaUploadFlow.StateEnum.UPLOADING);
        listener.onUploadTrackerCreated(uploadInfo.uploadTracker);
    }

    /**
     * Gets a tracker from findOrStartUpload for the uri string and turns its callbacks into a
     * future. Success completes the future with the resource. A reason of exactly "Canceled" fails
     * it with CanceledException. Any other reason, including null, fails it with UploadException.
     */
    private UploadInfo startUpload(Uri uri) {
        CompletableFuture<UploadableResource> uploadFuture = new CompletableFuture<>();
        UploadTracker uploadTracker = uploader.findOrStartUpload(uri.toString());
        uploadTracker.addUploadListener(
                new UploadListener() {

                    @Override
                    public void onProgress(double progress) {
                        // progress is not tracked here
                    }

                    @Override
                    public void onSuccess(UploadableResource uploadableResource) {
                        uploadFuture.complete(uploadableResource);
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (reason != null && reason.equals("Canceled")) {
                            uploadFuture.completeExceptionally(new CanceledException());
                        } else {
                            uploadFuture.completeExceptionally(new UploadException(reason));
                        }
                    }
                }
        );
        return new UploadInfo(uploadFuture, uploadTracker);
    }

    /**
     * Carries the future and its tracker together from the background stage to the UI stage.
     */
    private class UploadInfo {
        final CompletableFuture<UploadableResource> uploadFuture;
        final UploadTracker uploadTracker;

        UploadInfo(CompletableFuture<UploadableResource> uploadFuture, UploadTracker uploadTracker) {
            this.uploadFuture = uploadFuture;
            this.uploadTracker = uploadTracker;
        }
    }

    public enum StateEnum {
        COMPRESSING,
        UPLOADING,
        UPLOADED,
        CANCELED,
        UPLOAD_FAILED,
        FAILED_FOR_UNKNOWN_REASON
    }

    /**
     * Package-private so that ProfileImageUploadFlow can test for it when it classifies failures.
     */
    static class UploadException extends RuntimeException {
        public UploadException(String localizedMessage) {
            super (localizedMessage);
        }
    }

    /**
     * Marks a canceled pick or a canceled upload; both flows check for it by type.
     */
    public static class CanceledException extends RuntimeException {
    }

}
