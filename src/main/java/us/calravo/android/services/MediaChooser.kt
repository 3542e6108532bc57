/*
 * Shows a dialog that offers taking a photo, taking a video when enabled, or picking from the
 * gallery, then adds the matching fragment to the activity and hands it the registered listener.
 * The listener must be set before an item is tapped, because every branch dereferences it with !!.
 * Only the cancel button tolerates a null listener.
 */
package us.calravo.android.services

import android.app.AlertDialog
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import us.calravo.android.R
import us.calravo.android.dagger.PerActivity
import us.calravo.android.ui.mediachooser.BaseMediaChooserFragment
import us.calravo.android.ui.mediachooser.GalleryPickerFragment
import us.calravo.android.ui.mediachooser.ImageCaptureFragment
import us.calravo.android.ui.mediachooser.VideoCaptureFragment

@PerActivity
class MediaChooser @Inject constructor(
    private val activity: AppCompatActivity
) {

    private var mediaChooserListener: MediaChooserListener? = null
    var isVideoEnabled = false

    fun show() {
        val builder = AlertDialog.Builder(activity)
        builder.setNegativeButton(R.string.cancel) { _, _ -> mediaChooserListener?.onCancel() }
        // The video entry becomes null when disabled and is filtered out, so item indices shift
        // with isVideoEnabled.
        builder.setItems(arrayOf(
            activity.getString(R.string.media_chooser_dialog_take_photo),
            if (isVideoEnabled) activity.getString(R.string.media_chooser_dialog_take_video) else null,
            activity.getString(R.string.media_chooser_dialog_choose_from_gallery)
        ).filterNotNull()
            .toTypedArray()
        ) { _, i: Int ->
            val fragment: BaseMediaChooserFragment = when (i) {
                0 -> ImageCaptureFragment(mediaChooserListener!!)
                // With video on, the items are [photo, video, gallery], so index 1 is video; with
                // video off, they are [photo, gallery], so index 1 is the gallery.
                1 -> when (isVideoEnabled) {
                    true -> VideoCaptureFragment(mediaChooserListener!!)
                    // The gallery fragment gets false here; the else branch passes true and is
                    // only reached when video is enabled, since index 2 exists only then.
                    false -> GalleryPickerFragment(false, mediaChooserListener!!)
                }
                else -> GalleryPickerFragment(true, mediaChooserListener!!)
            }
            // The fragment is added with a null tag and no container, so it has no place in the
            // layout.
            activity.supportFragmentManager.beginTransaction()
                .apply { add(fragment, null) }
                .commit()
        }
        builder.show()
    }

    fun setMediaChooserListener(listener: MediaChooserListener?) {
        mediaChooserListener = listener
    }

    interface MediaChooserListener {
        fun onCancel()
        fun onChoose(mediaContentUri: Uri)
        fun onError(ex: Exception)
    }
}
