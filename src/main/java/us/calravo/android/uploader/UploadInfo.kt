/*
 * Tracks an upload's byte counts, retries and resources, and derives a progress fraction from
 * them.
 */
package us.calravo.android.uploader

data class UploadInfo @JvmOverloads constructor(
    val uploadId: String,
    val startTime: Long = 0L,
    val uploadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val numberOfRetries: Int = 0,
    val uploadableResources: ArrayList<UploadableResource> = arrayListOf()) {

    val progress: Double
        get() = if (totalBytes == 0L) 0.0 else uploadedBytes.toDouble() / totalBytes
}
