package us.calravo.android.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import java.io.FileInputStream

import javax.inject.Inject

import timber.log.Timber

import us.calravo.android.cache.SplashCache
import us.calravo.android.data.Store

class SplashImageInterceptor @Inject constructor(
    val splashCache: SplashCache,
    val store: Store
) : Interceptor {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url
        if (!"yappsplash".equals(url.scheme, true)) {
            return null
        }
        if (!"localhost".equals(url.host, true)) {
            Timber.e("Unexpected host: " + url.host)
            return null
        }
        url.pathSegments.getOrNull(0)?.let { filename ->
            val yappId = Regex("^([a-fA-F0-9-]+).png$").find(filename)?.groupValues?.getOrNull(1)
            // Example: "3fa2-b7.png" gives the id "3fa2-b7". A name with characters outside hex
            // digits and dashes gives no id.
            if (yappId != null) {
                val yapp = store.getYappById(yappId)
                if (yapp != null) {
                    // The cache key comes from the Yapp's stored splash URL, not from the
                    // requested filename.
                    val file = splashCache.getFile(SplashCache.keyForUrl(yapp.splashImageUrl))
                    if (file.exists()) {
                        return WebResourceResponse(
                            url.toString().getMimeTypeFromExtension(),
                            url.toString().getEncodingFromExtension(),
                            200,
                            "OK",
                            corsHeader,
                            FileInputStream(file)
                        )
                    }
                }
            }
        }
        // Any miss under this scheme answers 404 instead of null, so the request never reaches the
        // network.
        return WebResourceResponse(
            null,
            null,
            404,
            "Not Found",
            corsHeader,
            null
        )

    }
}
