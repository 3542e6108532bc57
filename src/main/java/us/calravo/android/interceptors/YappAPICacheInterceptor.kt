package us.calravo.android.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import javax.inject.Inject

import org.json.JSONObject

import timber.log.Timber

import us.calravo.android.data.Store

class YappAPICacheInterceptor @Inject constructor(
    val store: Store
) : Interceptor {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url
        if (!"yappapi".equals(url.scheme, true)) {
            return null
        }
        if (!"localhost".equals(url.host, true)) {
            Timber.e("Unexpected host: " + url.host)
            return null
        }
        val collection = url.pathSegments.getOrNull(3)
        val yappId = url.pathSegments.getOrNull(4)
        if (yappId == null || collection != "yapps")
            return WebResourceResponse(null, null, 404, "Not Found", corsHeader, null)
        val yapp = store.getYappById(yappId)
        if (yapp != null) {
            return WebResourceResponse(
                "application/vnd.api+json",
                Charsets.UTF_8.name(),
                200,
                "OK",
                corsHeader,
                cloneAndTransformJson(yapp.json).toString().toByteArray(Charsets.UTF_8).inputStream()
            )
        }
        return WebResourceResponse(null, null, 404, "Not Found", corsHeader, null)
    }

    private fun cloneAndTransformJson(yappJson: JSONObject): JSONObject {
        // Create a shallow copy of the JSON object
        return shallowClone(yappJson).apply outer@{
            yappJson.optJSONObject("meta")?.let { meta ->
                shallowClone(meta).apply {
                    val blueprint = opt("blueprint-uri") as? String
                    blueprint?.let {
                        put("blueprint-uri", it.replaceFirst("https://", "yappassetcache://"))
                    }
                    val localization = opt("localization-uri") as? String
                    localization?.let {
                        put("localization-uri", it.replaceFirst("https://", "yappassetcache://"))
                    }
                    // The rewritten meta copy replaces meta in the outer clone only.
                    this@outer.put("meta", this)
                }
            }
        }
    }
    private fun shallowClone(json: JSONObject): JSONObject {
        val copyJson = JSONObject()

        json.keys().forEach { key ->
            val value = json.opt(key) ?: JSONObject.NULL
            copyJson.put(key, value)
        }
        return copyJson
    }
}
