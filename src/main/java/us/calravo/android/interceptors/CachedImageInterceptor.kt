/*
 * Serves cached images to a WebView without going to the network. Only https requests to the host
 * named by the image_domain string resource are considered: the URL path, minus its leading slash,
 * picks an Image from the ImageStore, and the yapp-context query parameter gives the cache
 * context. When the store reports that image cached for that context, its bytes are streamed back
 * with the shared CORS headers. Every other case, including a store exception (which is logged),
 * returns null so the WebView loads the URL itself.
 */
package us.calravo.android.interceptors

import android.net.Uri
import android.net.UrlQuerySanitizer
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import javax.inject.Inject

import timber.log.Timber

import us.calravo.android.R
import us.calravo.android.data.ImageStore
import us.calravo.android.models.Image

class CachedImageInterceptor @Inject constructor(
    val imageStore: ImageStore
) : Interceptor{

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url
        if (!"https".equals(url.scheme, true)) {
            return null
        }
        // The resource must parse to a URL with a host, or the non-null assertion throws.
        val imageHost = Uri.parse(view.context.getString(R.string.image_domain)).host!!
        if (!imageHost.equals(url.host, true)) {
            return null
        }
        val context = getContext(url)
        val imageModel = getImageModel(url, imageHost)
        // Both pieces are required, so a URL without a yapp-context parameter is never served from
        // cache.
        if (context != null && imageModel != null) {
            try {
                if (imageStore.isCached(imageModel, context)) {
                    // MIME type comes from the URL's extension, and a charset is set only for text
                    // types.
                    return WebResourceResponse(
                        url.toString().getMimeTypeFromExtension(),
                        url.toString().getEncodingFromExtension(),
                        200,
                        "OK",
                        corsHeader,
                        imageStore.openBufferedStream(imageModel, context)
                    )
                }
            } catch (e: Exception) {
                // Failures from isCached or openBufferedStream are logged and the request falls
                // through to the network.
                Timber.e(e)
            }
        }
        return null
    }

    private fun getContext(url: Uri): String? {
        return getQueryParam("yapp-context", url)
    }

    private fun getQueryParam(paramString: String, url: Uri?): String? {
        if (url == null) {
            return null
        } else {
            // Accepting unregistered parameters lets getValue return any named query parameter, or
            // null when it is absent.
            val sanitizer = UrlQuerySanitizer()
            sanitizer.allowUnregisteredParamaters = true
            sanitizer.parseUrl(url.toString())
            return sanitizer.getValue(paramString)
        }
    }

    private fun getImageModel(url: Uri, imageHost: String): Image? {
        val masterPath = getMasterPath(url, imageHost) ?: return null
        return imageStore.getImageByMasterPath(masterPath)
    }

    private fun getMasterPath(url: Uri, imageHost: String): String? {
        val host = url.host
        if (host != null) {
            if (host.contains(imageHost)) {
                val path = url.path!!
                if (path.startsWith("/")) {
                    return path.substring(1)
                }
            }
        }
        return null
    }

    private fun getMimeType(url: Uri): String {
        return if ("png".equals(getQueryParam("fw", url), true)) "image/png" else "image/jpeg"
    }
}
