/*
 * Wraps an image chosen by content URI as an UploadableResource backed by an Image model. The
 * model starts in "awaiting_upload". prepareForUpload has the API client create the image record
 * and merges the result into the model, and the tracker then drives progress and ends in "ready"
 * or "errored".
 */
package us.calravo.android.uploader

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import java.io.BufferedInputStream
import java.io.InputStream
import org.json.JSONObject
import us.calravo.android.api.YappApiClient
import us.calravo.android.data.JSONAPISerializer
import us.calravo.android.models.Image
import us.calravo.android.util.IOCoroutineScope
import us.calravo.android.util.ImageInfo

class UploadableImageFile(val resourceId: String, val contentUri: Uri, val context: Context, val ioCoroutineScope: IOCoroutineScope, val yappApiClient: YappApiClient, val serializer: JSONAPISerializer) : UploadableResource {

    private var imageModel : Image = Image()

    init {
        imageModel.id = resourceId
        imageModel.localUrl = contentUri.toString()
        imageModel.state = "awaiting_upload"
    }

    override fun getModel(): Any {
        return imageModel
    }

    override fun getUploadURL() : Uri? {
        return imageModel.uploadUrl?.let { Uri.parse(it) }
    }

    override fun setUploadProgress(progress: Double) {
        imageModel.uploadProgress = progress
    }

    override fun setUploadSuccessful() {
        // The stored dimensions come from the local content URI, read through ImageInfo.
        val imageInfo = ImageInfo(contentResolver, contentUri)

        imageModel.state = "ready"
        // Trim any query parameters from the upload URL for originalUrl
        imageModel.originalUrl = getUploadURL().toString().split("?").first()
        imageModel.originalHeight = imageInfo.rotatedHeight
        imageModel.originalWidth = imageInfo.rotatedWidth
    }

    /**
     * Each access opens a new descriptor. getFileSize closes its own through use; the descriptor
     * behind getInputStream is not closed here, since the returned stream is built from it.
     */
    private val assetFileDescriptor: AssetFileDescriptor?
        get() = contentResolver.openAssetFileDescriptor(contentUri, "r")

    override fun getInputStream(): InputStream {
        return BufferedInputStream(assetFileDescriptor!!.createInputStream())
    }

    val contentResolver: ContentResolver
        get() = context.contentResolver

    override fun getFileSize() : Long =
        assetFileDescriptor!!.use { it.length }

    override fun getMimeType(): String {
        val mimeType = contentResolver.getType(contentUri)
        return mimeType ?: "image/jpeg"
    }

    override fun getJsonAPI(): JSONObject {
        return JSONObject(serializer.serializeFromModelToJSONAPI(imageModel))
    }

    val fileName : String
        get() = (imageModel.localUrl?.let { Uri.parse(it).pathSegments?.last() }) ?: "Image"

    override fun prepareForUpload() {

        val json = yappApiClient.createImage(resourceId, fileName)
        val image = serializer.deserializeFromJSONAPI(json) as Image
        imageModel.applyPropertiesFrom(image)
    }

    /**
     * Unlike the video resource, the message is not stored. Only the state changes, which also
     * makes successfullyUploaded false.
     */
    override fun becomeErrored(errorMessage: String) {
        imageModel.state = "errored"
    }

    override val successfullyUploaded: Boolean
        get() = imageModel.state == "ready"

}
