/*
 * Builds the Authorization header from the session and keeps the session token in step with HTTP
 * responses. A stored token yields a Bearer header; otherwise Basic credentials of clientId and
 * "anonymous" are used. A response carrying a different Bearer token is saved, and the new header
 * is emitted to the bridge.
 */
package us.calravo.android.api

import android.util.Base64

import com.google.api.client.http.HttpResponse

import javax.inject.Inject

import kotlinx.coroutines.launch

import us.calravo.android.data.Session
import us.calravo.android.services.YappBridgeNative
import us.calravo.android.util.MainCoroutineScope

class YappAPIAuthorizationManager @Inject constructor(
  val session: Session,
  val yappBridge: YappBridgeNative,
  val mainCoroutineScope: MainCoroutineScope
) : AuthorizationSerializer {

  override fun getHeaderValue(): String {
    if (session.jsonWebToken != null) {
      return "Bearer ${session.jsonWebToken}"
    }

    // For clientId "abc" the encoded text is "abc:anonymous"; NO_WRAP keeps the value free of line
    // breaks, which a header cannot contain.
    val encodedAuthorization = Base64.encodeToString(
      "${session.clientId}:anonymous".toByteArray(),
      Base64.NO_WRAP
    )

    return "Basic $encodedAuthorization"
  }

  override fun extractJsonWebTokenIfPresent(response: HttpResponse?) {
    if (response != null) {
      val authHeader = response.headers?.authorization

      if (authHeader != null) {
        if (authHeader.startsWith("Bearer ")) {
          // startsWith has already confirmed the prefix, so replaceFirst strips exactly it.
          val token = authHeader.replaceFirst("Bearer ", "")
          // Skips saving and emitting when the token is unchanged, so repeated responses cause no
          // repeated events.
          if (session.jsonWebToken != token) {
            session.jsonWebToken = token
            notifyChanged()
          }
        }
      }
    }
  }

  fun notifyChanged() {
    // Emits on the main scope, so callers on any thread can use this.
    mainCoroutineScope.launch {
      yappBridge.emit("authorization.changed", mapOf("value" to getHeaderValue()))
    }
  }
}
