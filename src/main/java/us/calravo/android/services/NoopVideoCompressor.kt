/*
 * VideoCompressor that never compresses: every call at once reports failure through the listener
 * with a fixed message.
 */
package us.calravo.android.services

import android.content.Context
import android.net.Uri

class NoopVideoCompressor : VideoCompressor {
    override fun startCompression(
        context: Context,
        srcUri: Uri,
        destPath: String,
        listener: VideoCompressor.CompressionListener
    ) {
        listener.onFailure("Video compression not available")
    }
}
