/*
 * Answers WebView requests that use the yappassetcache scheme from the local asset file cache. The
 * URL is rewritten to https, turned into a cache key, and looked up as a file. A file that exists
 * is streamed back as a 200 response. A missing file is answered with a 404. Requests with any
 * other scheme get null.
 */
package us.calravo.android.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import java.io.FileInputStream
import java.net.HttpURLConnection

import javax.inject.Inject

import us.calravo.android.cache.AssetFileCache

class YappAssetCacheInterceptor @Inject constructor(
    val assetCache: AssetFileCache
) : Interceptor {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Only handle requests for which the scheme is yappassetcache
        if (!"yappassetcache".equals(request.url.scheme, ignoreCase = true)) {
            // Null means this interceptor declines the request, so it builds no response for it.
            return null
        }

        // the cached data is stored under https
        val url = request.url.toString().replace(
            oldValue = "yappassetcache://",
            newValue = "https://",
            ignoreCase = false
        )

        val key = AssetFileCache.keyForUrl(url)

        val file = assetCache.getFile(key)

        // A cache miss still gets a response object, a 404 with no body, instead of null.
        return if (file.exists()) {
            // The open FileInputStream goes to the WebView, which reads the response body from it.
            WebResourceResponse(
                url.getMimeTypeFromExtension(),
                url.getEncodingFromExtension(),
                HttpURLConnection.HTTP_OK,
                "OK",
                corsHeader,
                FileInputStream(file)
            )
        } else {
            WebResourceResponse(
                null,
                null,
                HttpURLConnection.HTTP_NOT_FOUND,
                "Not Found",
                corsHeader,
                null
            )
        }
    }
}
