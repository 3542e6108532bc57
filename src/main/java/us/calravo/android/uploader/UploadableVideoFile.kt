/*
 * Wraps a video chosen by content URI as an UploadableResource backed by a Video model and tied to
 * one yapp. prepareForUpload creates the video record through the API client with the yapp's id,
 * merges the result into the model, and adds the pixel dimensions read from the local file. The
 * tracker then drives progress and ends the model in "preparing" on success, or in "errored" with
 * the message on failure.
 */
package us.calravo.android.uploader

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import java.io.BufferedInputStream
import java.io.InputStream
import org.json.JSONObject
import us.calravo.android.api.YappApiClient
import us.calravo.android.data.JSONAPISerializer
import us.calravo.android.models.Video
import us.calravo.android.models.Yapp
import us.calravo.android.util.IOCoroutineScope

class UploadableVideoFile(val resourceId: String, val contentUri: Uri, val context: Context, val ioCoroutineScope: IOCoroutineScope, val yappApiClient: YappApiClient, val serializer: JSONAPISerializer, val yapp: Yapp) : UploadableResource {

    private var videoModel : Video = Video()

    init {
        videoModel.id = resourceId
        videoModel.localUrl = contentUri.toString()
        videoModel.state = "awaiting_upload"
    }

    override fun getModel(): Any {
        return videoModel
    }

    override fun getUploadURL(): Uri? {
        return videoModel.uploadUrl?.let { Uri.parse(it) }
    }

    override fun setUploadProgress(progress: Double) {
        videoModel.uploadProgress = progress
    }

    /**
     * Success leaves the video in "preparing" rather than "ready". successfullyUploaded checks
     * this same string, so the two must change together.
     */
    override fun setUploadSuccessful() {
        videoModel.state = "preparing"
    }

    override fun becomeErrored(errorMessage: String) {
        videoModel.state = "errored"
        videoModel.error = errorMessage
    }

    override val successfullyUploaded: Boolean
        get() = videoModel.state == "preparing"

    /**
     * Opens a fresh descriptor on every access, so getInputStream and getFileSize each work with
     * their own.
     */
    private val assetFileDescriptor: AssetFileDescriptor?
        get()= contentResolver.openAssetFileDescriptor(contentUri, "r")

    override fun getInputStream(): InputStream {
        return BufferedInputStream(assetFileDescriptor!!.createInputStream())
    }

    override fun getFileSize() : Long =
        assetFileDescriptor!!.use { it.length }

    val contentResolver: ContentResolver
        get() = context.contentResolver

    override fun getMimeType(): String {
        val mimeType = contentResolver.getType(contentUri)
        // Falls back to "video/mp4" only when the resolver reports no type.
        return mimeType ?: "video/mp4"
    }

    override fun getJsonAPI(): JSONObject {
        return JSONObject(serializer.serializeFromModelToJSONAPI(videoModel))
    }

    override fun prepareForUpload() {
        val json = yappApiClient.createVideo(resourceId, yapp.id)
        val video = serializer.deserializeFromJSONAPI(json) as Video
        videoModel.applyPropertiesFrom(video)

        // Reading the dimensions opens the file with MediaMetadataRetriever, which is
        // released once the dimensions are read.
        val videoDimensions = videoDimensions

        // These are set after applyPropertiesFrom, so the locally read sizes are the values that
        // stay on the model.
        videoModel.maxHeight = videoDimensions.height
        videoModel.maxWidth = videoDimensions.width
    }

    // Reads the video's width and height from its metadata
    private val videoDimensions : Size
        get() {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, contentUri)
                // If a key is missing, extractMetadata returns null and Integer.valueOf throws,
                // which fails prepareForUpload; the finally block still releases the retriever.
                val width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                val height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))

                return Size(width, height)
            } finally {
                retriever.release()
            }
        }

}
