/*
 * Contract for WebView request handlers: return a response to serve the request, or null to leave
 * it to the WebView.
 */
package us.calravo.android.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface Interceptor {
    fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse?
}
