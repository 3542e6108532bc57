/*
 * Contract for producing an Authorization header value and picking up a token from responses.
 */
package us.calravo.android.api

import com.google.api.client.http.HttpResponse

interface AuthorizationSerializer {

  fun getHeaderValue(): String

  fun extractJsonWebTokenIfPresent(response: HttpResponse?)
}
