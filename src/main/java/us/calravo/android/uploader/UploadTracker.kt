/*
 * Tracks one upload of a content URI and passes its events on. Progress, success and error calls
 * go first to the attached UploadableResource, which updates its model, and then to each
 * registered UploadListener. Once the upload has succeeded, failed or been canceled it is settled,
 * and later updates are ignored, so a listener hears at most one final result. Until
 * uploadableResource is assigned, only listeners are told.
 */
package us.calravo.android.uploader

import android.net.Uri
import bolts.Capture
import org.json.JSONObject

class UploadTracker(private val contentUriString: String, val uniqueKey: String) : ProgressCallback {
    private var canceled: Boolean = false
    private var succeeded: Boolean = false
    private var failed: Boolean = false
    private var failureMessage: String? = null
    var uploadableResource : UploadableResource? = null
    private val isCanceledCapture = Capture(false)
    private val uploadListeners = ArrayList<UploadListener>()
    private val cancellationListeners = ArrayList<CancellationListener>()

    fun getJsonAPI(): JSONObject? {
        return uploadableResource?.getJsonAPI()
    }

    fun updateSuccess() {
        if (isSettled()) {
            return
        }
        succeeded = true
        uploadableResource?.setUploadSuccessful()

        for (listener in uploadListeners) {
            listener.onSuccess(uploadableResource)
        }
    }

    fun updateError(localizedMessage: String?) {
        if (isSettled()) {
            return
        }
        failed = true
        failureMessage = localizedMessage
        uploadableResource?.becomeErrored(localizedMessage!!)

        for (listener in uploadListeners) {
            listener.onFailure(localizedMessage)
        }
    }


    override fun updateProgress(progress: Double) {
        if (isSettled()){
            return
        }
        uploadableResource?.setUploadProgress(progress)

        for (listener in uploadListeners) {
            listener.onProgress(progress)
        }
    }

    /**
     * A listener added after settling has the stored result replayed at once and is not kept, so
     * it never sees progress; listeners added earlier are kept for live events.
     */
    fun addUploadListener(uploadListener: UploadListener) {
        if (isSettled()) {
            if (succeeded) {
                uploadListener.onSuccess(uploadableResource)
            }
            if (failed) {
                uploadListener.onFailure(failureMessage)
            }
        } else {
            uploadListeners.add(uploadListener)
        }
    }

    fun cancel() {
        if (isSettled()) {
            return
        }

        // This must run before canceled is set. updateError returns early once isSettled() is
        // true, so the reverse order would skip the failure notice and the errored model state.
        updateError(CANCELED_MESSAGE)
        canceled = true
        isCanceledCapture.set(true)

        for (listener in cancellationListeners) {
            listener.onCancel()
        }
    }

    fun addCancellationListener(cancellationListener: CancellationListener) {
        cancellationListeners.add(cancellationListener)
    }

    private fun isSettled(): Boolean {
        return canceled || succeeded || failed
    }

    fun isVideo() : Boolean {
        return uploadableResource is UploadableVideoFile
    }

    fun getContentUri(): Uri {
        return Uri.parse(contentUriString)
    }

    fun prepareForUpload() {
        uploadableResource?.prepareForUpload()
    }

    fun interface CancellationListener {
        fun onCancel()
    }

    companion object {
        const val CANCELED_MESSAGE = "Canceled"
    }
}
