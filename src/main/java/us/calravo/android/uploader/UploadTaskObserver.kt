package us.calravo.android.uploader

import java.io.IOException

interface UploadTaskObserver {
    /**
     * Only this callback may throw IOException; every method defaults to a no-op, so implementers
     * override only what they need.
     */
    @Throws(IOException::class)
    fun onSuccess(info: UploadInfo, response: HurlServerResponse) {
        // Default implementation does nothing
    }

    fun onCompleted(info: UploadInfo) {
        // Default implementation does nothing
    }

    fun onProgress(info: UploadInfo) {
        // Default implementation does nothing.
    }

    fun onStart(info: UploadInfo) {
        // Default implementation does nothing.

    }

    /**
     * Receives the failing Throwable together with the upload state at that point.
     */
    fun onError(info: UploadInfo, exception: Throwable) {
        // Default implementation does nothing.
    }
}
