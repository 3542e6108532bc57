/*
 * Abstraction for asynchronously fetching the auth configuration for an email address.
 */
package us.calravo.android.api

import java9.util.concurrent.CompletableFuture

import org.json.JSONObject

interface SessionApiGateway {
  fun getAuthConfiguration(email: String): CompletableFuture<JSONObject>
}
