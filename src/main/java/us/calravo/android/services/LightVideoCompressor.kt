/*
 * Implements VideoCompressor by handing the work to the LightCompressor library at high quality
 * and relaying its callbacks to the caller's listener, so callers see only success, failure and
 * progress.
 */
package us.calravo.android.services

import android.content.Context
import android.net.Uri

import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration

import timber.log.Timber

class LightVideoCompressor : VideoCompressor {
    override fun startCompression(
        context: Context,
        srcUri: Uri,
        destPath: String,
        listener: VideoCompressor.CompressionListener
    ) {
        // The name is fully qualified because the interface implemented here is also called
        // VideoCompressor, in this package.
        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(
            context = context,
            srcUri = srcUri,
            destPath = destPath,
            listener = object : CompressionListener {
                // The start is only logged; the caller's listener is not told about it.
                override fun onStart() {
                    Timber.d("Video compression start")
                }
                override fun onSuccess() {
                    listener.onSuccess()
                }
                override fun onFailure(failureMessage: String) {
                    listener.onFailure(failureMessage)
                }
                override fun onProgress(percent: Float) {
                    listener.onProgress(percent)
                }
                // Cancellation is reported through onFailure with a fixed message, so callers
                // cannot tell it apart from a failure except by that text.
                override fun onCancelled() {
                    listener.onFailure("Compression cancelled")
                }
            },
            configureWith = Configuration(quality = VideoQuality.HIGH)
        )
    }
}
