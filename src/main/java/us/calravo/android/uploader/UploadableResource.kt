/*
 * The contract for a file being uploaded: its model, upload URL, stream, size and MIME type, plus
 * hooks for progress, success, error and preparation.
 */
package us.calravo.android.uploader

import android.net.Uri
import org.json.JSONObject
import java.io.InputStream

interface UploadableResource {
    fun getModel() : Any
    fun getUploadURL() : Uri?
    fun setUploadProgress(progress: Double)
    fun setUploadSuccessful()
    fun becomeErrored(errorMessage: String)
    val successfullyUploaded : Boolean
    fun getInputStream() : InputStream
    fun getFileSize() : Long
    fun getMimeType() : String
    fun getJsonAPI() : JSONObject
    fun prepareForUpload()
}
