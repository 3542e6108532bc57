// Stand-in for LightCompressor: no transcoding on this host; copies the source video to destPath (onStart and the outcome on the main thread, progress from the copying thread).
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import java.io.File

object VideoCompressor {
    /**
     * configureWith is ignored here, so the quality has no effect on the output, unlike
     * LightCompressor, which encodes the video with it.
     */
    fun start(context: Context, srcUri: Uri, destPath: String, listener: CompressionListener, configureWith: Configuration) {
        val main = Handler(Looper.getMainLooper())
        main.post {
            listener.onStart()
            Thread {
                val error = try {
                    copy(context, srcUri, File(destPath), listener)
                    null
                } catch (e: Exception) {
                    e.message ?: e.toString()
                }
                main.post { if (error == null) listener.onSuccess() else listener.onFailure(error) }
            }.start()
        }
    }

    private fun copy(context: Context, srcUri: Uri, dest: File, listener: CompressionListener) {
        val resolver = context.contentResolver
        val total = try {
            resolver.openAssetFileDescriptor(srcUri, "r")?.use { it.length } ?: -1L
        } catch (e: Exception) {
            -1L
        }
        val input = resolver.openInputStream(srcUri) ?: throw IllegalStateException("Cannot read $srcUri")
        input.use { source ->
            dest.outputStream().use { target ->
                val buffer = ByteArray(64 * 1024)
                var copied = 0L
                while (true) {
                    val count = source.read(buffer)
                    if (count < 0) break
                    target.write(buffer, 0, count)
                    copied += count
                    if (total > 0) listener.onProgress(100f * copied / total)
                }
            }
        }
        if (total <= 0) listener.onProgress(100f)
    }
}
