/*
 * Routes the WebView's navigations and resource requests. Navigations to URLs starting with http,
 * sms or tel go to an external app through an ACTION_VIEW intent and never load in the WebView.
 * Each resource request is offered in turn to the injected interceptor list, and the first
 * non-null response wins, before Cordova's default handling. The list is filled only by
 * doInjection, which must run before the first request.
 */
package us.calravo.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import javax.inject.Inject
import javax.inject.Named

import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

import timber.log.Timber

import us.calravo.android.dagger.YappCoreActivityComponent
import us.calravo.android.interceptors.Interceptor

class YappCordovaWebViewClient(parentEngine: SystemWebViewEngine) : SystemWebViewClient(parentEngine) {

  @Inject
  @field:Named("RequestInterceptors")
  lateinit var interceptors: List<Interceptor>

  fun doInjection(daggerComponent: YappCoreActivityComponent) {
    daggerComponent.inject(this)
  }

  protected fun launchIntentForRecognizedProtocol(url: String): Boolean {
    // A plain prefix check, so "https" also matches through "http".
    if (url.startsWith("http") || url.startsWith("sms") || url.startsWith("tel")) {

      // Hand the URL to whichever app handles it.
      try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        parentEngine.cordovaWebView.context.startActivity(intent)
      } catch (e: ActivityNotFoundException) {
        Timber.e(e, "Error launching $url")
      }

      // Returns true even when no app was found, so the WebView still does not load the URL.
      return true
    }
    return false
  }

  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
    return launchIntentForRecognizedProtocol(url) || super.shouldOverrideUrlLoading(view, url)
  }

  override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
    // List order sets priority, since later interceptors are skipped once one answers.
    for (interceptor in interceptors) {
      val response = interceptor.shouldInterceptRequest(view, request)
      if (response != null) {
        return response
      }
    }
    return super.shouldInterceptRequest(view, request)
  }
}
