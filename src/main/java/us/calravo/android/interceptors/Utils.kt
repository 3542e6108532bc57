/*
 * Shared helpers for interceptors: a MIME type and charset derived from a path's extension, and
 * the CORS headers attached to every response.
 */
package us.calravo.android.interceptors

import android.webkit.MimeTypeMap

fun String.getMimeTypeFromExtension(): String {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    // An unknown or missing extension falls back to application/octet-stream.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
}

fun String.getEncodingFromExtension(): String? {
    // Example: "a.css" maps to text/css and gets UTF-8, while "a.png" gets null.
    return if (this.getMimeTypeFromExtension().startsWith("text/")) Charsets.UTF_8.name() else null
}

val corsHeader: Map<String, String>
    get() = mapOf(
        "Access-Control-Allow-Origin" to "https://yappassets.localhost",
        "Access-Control-Allow-Credentials" to "true",
        "Access-Control-Allow-Headers" to "authorization, x-yapp-tenant, x-yapp-client-version, x-yapp-device-id",
        "Cache-Control" to "no-cache"
    )
