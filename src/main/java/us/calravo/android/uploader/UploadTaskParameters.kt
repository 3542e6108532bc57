/*
 * Settings for one upload task: target URL, retry limit, resources, HTTP method (PUT by default),
 * streaming mode, headers and parameters.
 */
package us.calravo.android.uploader

data class UploadTaskParameters(
    val id: String,
    val serverUrl: String,
    val maxRetries: Int = 2,
    val uploadableResources: ArrayList<UploadableResource>,
    var method: String = "PUT",
    var usesFixedLengthStreamingMode: Boolean = true,
    val requestHeaders: ArrayList<NameValue> = ArrayList(5),
    val requestParameters: ArrayList<NameValue> = ArrayList(5))
