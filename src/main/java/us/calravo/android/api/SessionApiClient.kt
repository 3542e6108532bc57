/*
 * Wraps the blocking authConfiguration call in a CompletableFuture. The call runs on an IO
 * coroutine, and the future completes with its JSON or, on any Exception, completes exceptionally
 * after the message is logged.
 */
package us.calravo.android.api

import java9.util.concurrent.CompletableFuture

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import timber.log.Timber

@Singleton
class SessionApiClient @Inject constructor(private val yappApiClient: YappApiClient) : SessionApiGateway {
  override fun getAuthConfiguration(email: String): CompletableFuture<JSONObject> {
    val result = CompletableFuture<JSONObject>()

    // GlobalScope ties the work to no caller lifecycle, so it finishes even if nobody waits on the
    // future.
    GlobalScope.launch(Dispatchers.IO) { // launch a new coroutine and continue
      try {
        val apiResult = yappApiClient.authConfiguration(email)
        result.complete(apiResult)
      } catch (exception: Exception) {
        Timber.i("Failed to GET auth configurations /auth/session.json with %s", exception.message)
        result.completeExceptionally(exception)
      }
    }
    // Returned at once, usually before the coroutine has completed it.
    return result
  }
}
