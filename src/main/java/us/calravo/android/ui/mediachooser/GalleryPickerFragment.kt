/*
 * Lets the user pick an image, or an image or a video, with the system photo picker and reports
 * the chosen Uri through the base class. The launcher is registered in onAttach, and onStart opens
 * the picker unless a selection is already in progress. selectionInProgress and isVideoEnabled are
 * saved in the instance state, so a recreated fragment does not reopen the picker and keeps its
 * media type. The result callback cancels when nothing was picked, or when a video is too long
 * after showing a dialog, and otherwise finishes with the Uri.
 */
package us.calravo.android.ui.mediachooser

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import us.calravo.android.R
import us.calravo.android.services.MediaChooser
import us.calravo.android.services.MediaChooserConstants
import us.calravo.android.ui.dialogs.SimpleDialog

const val IS_VIDEO_ENABLED_KEY = "is_video_enabled"
const val SELECTION_IN_PROGRESS_KEY = "selection_in_progress"

class GalleryPickerFragment constructor(
    isVideoEnabled: Boolean = false,
    mediaChooserListener: MediaChooser.MediaChooserListener,
) : BaseMediaChooserFragment(mediaChooserListener) {
    private var selectionInProgress = false
    private var isVideoEnabled = isVideoEnabled

    private lateinit var pickVisualMedia: ActivityResultLauncher<PickVisualMediaRequest>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach makes the launcher ready before onStart calls launch. It also
        // keeps the result callback wired when the fragment is recreated.
        pickVisualMedia = registerForActivityResult(
            PickVisualMedia(),
            ::onMediaPickerResult,
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SELECTION_IN_PROGRESS_KEY, selectionInProgress)
        outState.putBoolean(IS_VIDEO_ENABLED_KEY, isVideoEnabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restoring the flags here, before onStart, is what stops a recreated fragment from
            // opening the picker again.
            selectionInProgress = it.getBoolean(SELECTION_IN_PROGRESS_KEY)
            isVideoEnabled = it.getBoolean(IS_VIDEO_ENABLED_KEY)
        }
    }

    private fun onMediaPickerResult(uri: Uri?) {
        if (uri != null) {
            if (isVideoLongerThanMaxDuration(uri)) {
                SimpleDialog(
                    activity!!,
                    getString(R.string.media_chooser_dialog_video_too_long))
                .show()
                cancel()
            } else {
                finish(uri)
            }
        } else cancel()
    }

    override fun onStart() {
        super.onStart()
        // When selectionInProgress was restored as true, the pending picker result arrives through
        // onMediaPickerResult instead.
        if (!selectionInProgress) launch()
    }

    fun launch() {
        val isVideoEnabledContract: PickVisualMedia.VisualMediaType =
            if (isVideoEnabled)
                PickVisualMedia.ImageAndVideo
            else
                PickVisualMedia.ImageOnly
        // Set before launching, so a recreation while the picker is open sees a selection in
        // progress.
        selectionInProgress = true
        pickVisualMedia.launch(
            PickVisualMediaRequest(isVideoEnabledContract)
        )
    }

    private fun isVideoLongerThanMaxDuration(uri: Uri): Boolean =
        isVideo(uri) && MediaMetadataRetriever().run {
            // The duration is in milliseconds. A missing or unparsable value becomes 0, which
            // never counts as too long.
            val millis =
                setDataSource(context, uri).run {
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
                }
            release()
            // Integer division truncates, so 90500 ms becomes 90 s. The check is strictly greater,
            // so a video exactly at MAX_VIDEO_DURATION seconds passes.
            millis / 1000 > MediaChooserConstants.MAX_VIDEO_DURATION
        }

    /**
     * Decides by MIME type prefix: "video/mp4" gives true and "image/jpeg" gives false.
     */
    private fun isVideo(uri: Uri): Boolean =
        context!!.contentResolver.getType(uri)!!.startsWith("video")
}
