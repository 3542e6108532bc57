/*
 * Describes how a media pick ended. It holds either the chosen Uri and type, with an optional
 * target file, Uri and context for processing, or a canceled marker with type NONE and no Uri. The
 * companion factories build the plain, processed and canceled cases.
 */
package us.calravo.android.services

import android.content.Context
import android.net.Uri

import java.io.File

class MediaPickerFlowResult(
    val uri: Uri? = null,
    val mediaType: MediaType,
    val processedFile: File? = null,
    val processedFileUri: Uri? = null,
    val context: Context? = null,
    val canceled: Boolean = false
) {

    /**
     * True only when a processed file was given, as for video picks in MediaPickerFlow.
     */
    val requiresProcessing: Boolean
        get() = processedFile != null

    companion object {
        @JvmStatic
        fun succeeded(mediaFileUri: Uri, mediaType: MediaType) =
            MediaPickerFlowResult(mediaFileUri, mediaType)

        @JvmStatic
        fun succeeded(
            mediaFileUri: Uri,
            mediaType: MediaType,
            processedFile: File?,
            processedFileUri: Uri? = null,
            context: Context?
        ) =
            MediaPickerFlowResult(
                mediaFileUri,
                mediaType,
                processedFile,
                processedFileUri,
                context
            )

        @JvmStatic
        fun canceled() =
            MediaPickerFlowResult(mediaType = MediaType.NONE, canceled = true)
    }
}
