/*
 * Runs one media pick as a CompletableFuture. begin() stamps a timestamp, shows the MediaChooser
 * and returns a new future. The chooser listener installed in init completes that future with a
 * video, a plain image, a cancel or an error. When cropping is on, an image is sent to UCrop
 * instead. The flow then registers on the bus and completes when the matching ActivityResultEvent
 * arrives, unregistering first. begin() must run before any callback, since they dereference
 * future with !!.
 */
package us.calravo.android.services

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.google.common.io.PatternFilenameFilter
import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.annotation.Subscribe
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.Arrays

import java9.util.concurrent.CompletableFuture

import javax.inject.Inject

import timber.log.Timber

import us.calravo.android.dagger.PerActivity
import us.calravo.android.services.bus.ActivityResultEvent
import us.calravo.android.util.IOUtils

@PerActivity
class MediaPickerFlow @Inject constructor(
    val activity: Activity,
    val mediaChooser: MediaChooser,
    val bus: Bus
) {

    /**
     * Replaced by each begin(); callbacks complete whichever future is current.
     */
    private var future: CompletableFuture<MediaPickerFlowResult>? = null
    /**
     * Seconds since the epoch. It names the cropped and processed-video files, so two begin()
     * calls within the same second reuse the same names.
     */
    private var timestamp: Long = 0
    private var includeCropStep = false

    /**
     * Yields a path such as MediaPickerFlowProcessed-<timestamp>.mp4 in the temp directory; the
     * file itself is not created here.
     */
    val processedVideoFile: File
        get() = File(tempDirectory, "$tempProcessedVideoFileNamePrefix-$timestamp.mp4")

    /**
     * This Content Provider URI can be used for processing output
     */
    val processedVideoContentUri: Uri
        get() = FileProvider.getUriForFile(
            activity.applicationContext,
            "us.calravo.fileprovider",
            processedVideoFile
        )

    private val croppedOutputUri
        get() = Uri.fromFile(
            File(
                tempDirectory,
                "$tempCroppedImageFileNamePrefix-$timestamp.jpeg"
            )
        )

    /**
     * @return Whether selecting video is enabled for this request
     */
    var isVideoEnabled = false

    /**
     * Throws through !! if IOUtils returns null.
     */
    private val tempDirectory: File
        get() = IOUtils.getTempDirectory(activity)!!

    fun begin(): CompletableFuture<MediaPickerFlowResult> {
        timestamp = System.currentTimeMillis() / 1000
        future = CompletableFuture()
        // The flag is copied on every begin(), so the dialog offers video only when this request
        // enables it.
        mediaChooser.isVideoEnabled = isVideoEnabled
        mediaChooser.show()
        return future!!
    }

    private fun cancel() {
        future!!.complete(MediaPickerFlowResult.canceled())
    }

    /**
     * Keeps the newest matching temp files, up to 30 MiB, and deletes the rest. Sorting by name
     * puts every Cropped file before every Processed file, each group ordered by timestamp.
     * Walking from the end therefore counts processed videos first, newest to oldest. Deleted
     * files still add to the total, so once the limit is passed, that file and every earlier one
     * are removed. Example, from the end: 20 MiB is kept, then 15 MiB (35 in total) and 5 MiB (40)
     * are both deleted.
     */
    fun cleanupTempDirectory() {
        if (!tempDirectory.exists()) {
            Timber.w("Cache directory does not exist.")
            return
        }
        // Get all cached files
        val files =
            tempDirectory.listFiles(PatternFilenameFilter("$tempFileNamePrefix.*"))
                ?: run {
                    Timber.w("Unable to retrieve files in the cache directory.")
                    return
                }
        // Sort by file name
        Arrays.sort(files)
        var cumulativeSize = 0L

        //Rev-iterate through our files
        // Note start at last index, then continue from the end
        var i = files.size - 1
        while (i >= 0) {
            val file: File = files[i]
            // Increment the cumulative size
            // Note that the length() method returns 0
            // on a nonexistent file.
            cumulativeSize += file.length()
            // 30 * 1024 * 1024 = 31,457,280 bytes.
            if (cumulativeSize > 30 * 1024 * 1024) {
                // Over 30 megs used, start deleting
                Timber.d("MediaPickerFlow Deleting file %s", file.path)
                file.delete()
            }
            --i
        }
    }

    /**
     * Only results for this exact activity instance and UCrop's request code are handled. The flow
     * unregisters before handling, so later results no longer reach it.
     */
    @Subscribe
    fun onActivityResult(event: ActivityResultEvent) {
        if (event.activity === activity && event.requestCode == UCrop.REQUEST_CROP) {
            bus.unregister(this)
            onActivityResult(event.requestCode, event.resultCode, event.result)
        }
    }

    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes other than OK or CANCELED complete the future exceptionally.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Both !! throw if the OK intent or its UCrop output Uri is missing.
            val resultUri = UCrop.getOutput(data!!)!!

            // Construct a custom content URI
            val uri = File(resultUri.path!!).let {
                FileProvider.getUriForFile(activity.applicationContext, "us.calravo.fileprovider", it)
            }
            future!!.complete(MediaPickerFlowResult.succeeded(uri, MediaType.IMAGE))
        }
        // This check is independent of the OK branch above; a RESULT_OK matches neither this
        // condition nor the next.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_CANCELED) {
            cancel()
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != Activity.RESULT_OK) {
            // Prefers UCrop's own error from the intent and falls back to an IllegalStateException
            // that names the code.
            future!!.completeExceptionally(
                data?.let { UCrop.getError(it) }
                    ?: IllegalStateException("Crop failed with result code $resultCode")
            )
        }
    }

    fun setIncludeCropStep(enabled: Boolean) {
        includeCropStep = enabled
    }

    /**
     * Only MIME types beginning with "video" count as video.
     */
    private fun isVideo(mediaContentUri: Uri): Boolean {
        val type = activity.contentResolver.getType(mediaContentUri) ?: return false
        return type.startsWith("video")
    }

    companion object {
        /**
         * The prefixes of the cached file names
         */
        private const val tempFileNamePrefix = "MediaPickerFlow"
        /**
         * Both file prefixes start with tempFileNamePrefix, so the cleanup pattern matches cropped
         * and processed files alike.
         */
        private const val tempCroppedImageFileNamePrefix = "${tempFileNamePrefix}Cropped"
        private const val tempProcessedVideoFileNamePrefix = "${tempFileNamePrefix}Processed"
    }

    /**
     * Installs the one chooser listener that drives every completion of the flow's futures.
     */
    init {
        mediaChooser.setMediaChooserListener(
            object : MediaChooser.MediaChooserListener {
                override fun onCancel() {
                    cancel()
                }

                override fun onError(ex: Exception) {
                    future!!.completeExceptionally(ex)
                }

                override fun onChoose(mediaContentUri: Uri) {
                    // A URI with no known MIME type is treated as an image.
                    if (isVideo(mediaContentUri)) {
                        // A video is returned unprocessed, together with a target file and its
                        // content Uri for the caller's processing step, so requiresProcessing is
                        // true.
                        future!!.complete(
                            MediaPickerFlowResult.succeeded(
                                mediaContentUri,
                                MediaType.VIDEO,
                                processedVideoFile,
                                processedVideoContentUri,
                                activity
                            )
                        )
                    } else {
                        if (includeCropStep) {
                            // The flow registers before UCrop starts, so the crop result is
                            // delivered to onActivityResult(event).
                            bus.register(this@MediaPickerFlow)
                            // Square crop, capped at 1600×1600 pixels, written to
                            // croppedOutputUri.
                            UCrop.of(mediaContentUri, croppedOutputUri)
                                .withAspectRatio(1f, 1f)
                                .withMaxResultSize(1600, 1600)
                                .start(activity)
                        } else {
                            future!!.complete(
                                MediaPickerFlowResult.succeeded(
                                    mediaContentUri,
                                    MediaType.IMAGE,
                                    null,
                                    null,
                                    activity
                                )
                            )
                        }
                    }
                }
            })
        // Cropping stays off until setIncludeCropStep(true) is called.
        includeCropStep = false
    }
}
