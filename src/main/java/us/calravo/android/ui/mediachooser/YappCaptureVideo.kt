package us.calravo.android.ui.mediachooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import us.calravo.android.services.MediaChooserConstants

/**
 * Records a video into the given URI with the camera app, limited to
 * MediaChooserConstants.MAX_VIDEO_DURATION seconds. The result is true when the camera app
 * reports success.
 */
class YappCaptureVideo : ActivityResultContract<Uri, Boolean>() {
    override fun createIntent(context: Context, input: Uri): Intent =
        Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
            .putExtra(MediaStore.EXTRA_DURATION_LIMIT, MediaChooserConstants.MAX_VIDEO_DURATION)

    /**
     * Only the result code is read and the returned intent is ignored. The video exists only at
     * the input URI, and a cancel gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
