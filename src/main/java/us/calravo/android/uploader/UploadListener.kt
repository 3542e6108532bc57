/*
 * Callbacks for an upload's failure message, its success with a resource, and its progress.
 */
package us.calravo.android.uploader

interface UploadListener {
    fun onFailure(message: String?)
    fun onSuccess(uploadableResource: UploadableResource?)
    fun onProgress(progress: Double)
}
