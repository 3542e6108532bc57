/*
 * Holds an HTTP status code, raw body bytes and headers returned by a server.
 */
package us.calravo.android.uploader

data class HurlServerResponse(
    val code: Int,
    val body: ByteArray,
    val headers: LinkedHashMap<String?, String?>
) {

    fun isSuccessful(): Boolean {
        // Codes 200 through 399 count as success, so redirects also pass.
        return code >= 200 && code < 400
    }

    val bodyString: String
        get() = body.toString(Charsets.UTF_8)

    companion object {
        fun successfulEmpty(): HurlServerResponse = HurlServerResponse(200, ByteArray(1), linkedMapOf())
    }
}
