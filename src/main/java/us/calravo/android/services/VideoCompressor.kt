package us.calravo.android.services

import android.content.Context
import android.net.Uri

/**
 * Compresses a video file.
 */
interface VideoCompressor {

    /**
     * Reports its outcome through the listener, not a return value or exception; each callback's
     * thread depends on the implementation.
     */
    fun startCompression(context: Context, srcUri: Uri, destPath: String, listener: CompressionListener)

    /**
     * Only onProgress has a default body; implementers must handle both success and failure.
     */
    interface CompressionListener {
        /**
         * Called when compression progresses. Does nothing by default.
         *
         * @param percent the approximate progress, in percent
         */
        fun onProgress(percent: Float) {}

        /**
         * Called when compression has completed successfully.
         */
        fun onSuccess()

        /**
         * Called when the compression encounters an error.
         *
         * @param failureMessage the failure message describing the error
         */
        fun onFailure(failureMessage: String)

    }


}
