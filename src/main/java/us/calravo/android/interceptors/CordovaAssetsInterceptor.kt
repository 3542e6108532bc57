package us.calravo.android.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import java.io.File
import java.io.FileInputStream
import java.util.Locale

import javax.inject.Inject

import us.calravo.android.api.YappAPIAuthorizationManager
import us.calravo.android.data.Session
import us.calravo.android.data.Store
import us.calravo.android.models.Yapp
import us.calravo.android.services.FontService
import us.calravo.android.services.IEmberAppStorageManager
import us.calravo.android.util.ReplacingInputStream

class CordovaAssetsInterceptor @Inject constructor(
    val emberAppStorageManager: IEmberAppStorageManager,
    val store: Store,
    val session: Session,
    val fontService: FontService,
    val yappAPIAuthorizationManager: YappAPIAuthorizationManager
) : Interceptor {

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        if (hasInterceptableScheme(request) && hasInterceptableHost(request)) {
            val url = request.url
            val path = url.path
            if (path != null) {
                // Example: /yapps/abc/settings has segments ["yapps", "abc", "settings"], so the
                // id is "abc". Scripts are excluded so they resolve as ordinary files.
                if (path.startsWith("/yapps") && url.pathSegments.size >= 2 && !path.endsWith(".js")) {
                    val yappId = url.pathSegments[1]
                    val yapp = store.getYappById(yappId)
                    if (yapp != null) {
                        return getIndexWithHTMLInjections(yapp!!)
                    }
                }
                // Also reached for an unknown Yapp id, so such a path is looked up as a plain
                // file.
                val file = emberAppStorageManager.getFileAtPath(path)
                if (file.exists()) {
                    return responseForFile(file)
                }
            }
            // An intercepted host with no match answers 404 rather than null, keeping these
            // requests off the network.
            return WebResourceResponse(
                null,
                null,
                404,
                "Not Found",
                corsHeader,
                null
            )
        }
        return null
    }

    private fun hasInterceptableScheme(request: WebResourceRequest): Boolean {
        return "yappassets".equals(
            request.url.scheme,
            true
        ) || "https".equals(request.url.scheme, true)
    }

    /**
     * && binds tighter than ||, so localhost is accepted only with the yappassets scheme, while
     * yappassets.localhost is accepted with either scheme.
     */
    private fun hasInterceptableHost(request: WebResourceRequest): Boolean {
        return "yappassets.localhost".equals(
            request.url.host,
            true
        ) || "yappassets".equals(request.url.scheme, true) && "localhost".equals(
            request.url.host,
            true
        )
    }

    private fun responseForFile(file: File): WebResourceResponse {
        val mimeType = file.path.getMimeTypeFromExtension()
        // Null for non-text types, since getEncodingFromExtension sets UTF-8 only for text/ MIME
        // types.
        val encoding: String? = file.path.getEncodingFromExtension()
        return WebResourceResponse(
            mimeType,
            encoding,
            200,
            "OK",
            corsHeader,
            FileInputStream(file)
        )
    }

    /**
     * Every Yapp shares one index file. The placeholder is replaced while the stream is read, and
     * the response declares UTF-8 for the spliced text.
     */
    private fun getIndexWithHTMLInjections(yapp: Yapp): WebResourceResponse {
        val file = emberAppStorageManager.getFileAtPath("index-android.html")
        val originalStream = FileInputStream(file)
        val injections = getHTMLInjections(yapp)
        val replacedStream = ReplacingInputStream(
            originalStream,
            "<!-- @yapp-mobile-head@ -->", injections
        )
        return WebResourceResponse(
            file.path.getMimeTypeFromExtension(), Charsets.UTF_8.name(), 200, "OK",
            corsHeader,
            replacedStream
        )
    }

    private fun getHTMLInjections(yapp: Yapp): String {
        val stylesheetsHTML = yapp.remoteStylesheetUrls.joinToString(separator = "\n\t", transform = {"<link rel=\"stylesheet\" type=\"text/css\" href=\"${it.replace("https://", "yappassetcache://")}\">"})
        // Lowercasing with Locale.ROOT keeps the result the same under every device locale.
        val clientId = session.clientId.lowercase(Locale.ROOT)
        // The markup passes the client id, current font scale, authorization header value and
        // serialized identity to the page before its scripts run.
        return """
            <meta name="sentry-user-id" content="$clientId">
            <meta name="initial-font-scale" content="${fontService.fontScale}">
            <meta name="initial-authorization" content="${yappAPIAuthorizationManager.getHeaderValue()}">
            <script data-initial-identity type="application/json">${session.serializedIdentity()}</script>
            $stylesheetsHTML
        """
    }
}
