/*
 * Wraps the backend HTTP API so callers get parsed JSON, booleans or typed exceptions instead of
 * raw HTTP. Each public call builds its URL with buildUrl and creates a request from one of two
 * factories: the JSON:API one or the legacy one. It sends the request through sendRequest and then
 * maps the status code to a return value or an exception. The factories add the tenant, client
 * version, device ID and Authorization headers to every request, reading them when each request is
 * built. They also turn off exceptions for error statuses, so every caller must check statusCode
 * itself. sendRequest passes every response to the authorization serializer and posts
 * ClientIsInvalidEvent on the bus when the server rejects this client.
 */
package us.calravo.android.api

import android.content.Context
import android.provider.Settings
import android.util.Base64
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.http.GenericUrl
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestFactory
import com.google.api.client.http.HttpResponse
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.UrlEncodedContent
import com.google.api.client.util.GenericData
import com.hwangjr.rxbus.Bus
import dagger.Lazy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.logging.Level
import java.util.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import us.calravo.android.R
import us.calravo.android.dagger.ForApplication
import us.calravo.android.data.YappTuple
import us.calravo.android.services.bus.ClientIsInvalidEvent

/**
 * The primary constructor accepts any HttpTransport. The injected secondary constructor below
 * always supplies AndroidHttp.newCompatibleTransport(). There is one instance per injection graph,
 * so the mutable protocol and apiDomain are shared by every caller.
 */
@Singleton
class YappApiClient(
        private val applicationContext: Context,
        private val authorizationSerializer: Lazy<AuthorizationSerializer>,
        httpTransport: HttpTransport,
        private val apiClientConfiguration: ApiClientConfiguration,
        private val bus: Bus
) {

    /**
     * buildUrl reads protocol and apiDomain on each call. Changing them redirects every request
     * built afterwards, including those from other callers of this singleton.
     */
    var protocol: String = "https"
    var apiDomain: String
    val basePath: String
    private val clientVersion: String
    private val tenant: String

    /**
     * Requests from this factory also send an Accept header of application/vnd.api+json. The
     * legacy factory sends the same headers without Accept.
     */
    val jsonApiRequestFactory: HttpRequestFactory
    private val legacyRequestFactory: HttpRequestFactory

    /**
     * Thrown by the session and account calls on a 401 response. The message is a fixed string and
     * carries no server detail. Being an inner class, it can only be created through an instance
     * of this client.
     */
    inner class UnauthorizedException : Exception() {

        override val message: String?
            get() = "YappApiClient.UnauthorizedException"
    }

    /**
     * Thrown on a 401 only when the body's "errors" value is exactly the no-account sentence
     * checked in the two Facebook methods. Any other 401 text yields UnauthorizedException.
     */
    inner class NoAccountForFacebookException : Exception() {

        override val message: String?
            get() = "YappApiClient.NoAccountForFacebookException"
    }

    /**
     * The content of errorResponse depends on the caller. createYappAccountWithPasswordAndEmail
     * and updatePassword pass the whole response body. createVideo passes only the first entry of
     * its "errors" array.
     */
    inner class ValidationException(val errorResponse: JSONObject) : Exception() {

        override val message: String?
            get() = "YappApiClient.ValidationException"
    }

    /**
     * Thrown only by getPushNotification, on a 404 response.
     */
    inner class NoPushNotificationFoundException : Exception() {

        override val message: String?
            get() = "YappApiClient.NoPushNotificationFoundException"
    }

    /**
     * Thrown by passwordResetWithEmail on a 422 whose first error code is anything other than
     * "sso", including a missing code.
     */
    inner class NoAccountForEmailException : Exception() {

        override val message: String?
            get() = "YappApiClient.NoAccountForEmailException"
    }

    /**
     * The message is the "detail" text of the first server error, so it comes from the server
     * rather than from a fixed string.
     */
    inner class AccountManagedBySSOException(message: String) : Exception(message)

    /**
     * Thrown by createInstallation. errorTitle and errorMessage are text meant to be shown to the
     * user, while message stays a fixed identifier.
     */
    inner class YappInstallFailed(val errorTitle: String, val errorMessage: String) : Exception() {

        override val message: String?
            get() = "YappApiClient.YappInstallFailed"
    }

    /**
     * createInstallation picks REQUIRES_AUTHENTICATION when the 422 error meta has
     * authentication_required set to true. Otherwise, including when meta is absent, it picks
     * PRIVATE.
     */
    enum class PrivacyModeEnum {
        PRIVATE, REQUIRES_AUTHENTICATION
    }

    @Inject
    constructor(
            @ForApplication applicationContext: Context,
            authorizationSerializer: Lazy<AuthorizationSerializer>,
            apiClientConfiguration: ApiClientConfiguration,
            bus: Bus) : this(applicationContext, authorizationSerializer, AndroidHttp.newCompatibleTransport(), apiClientConfiguration, bus)

    /**
     * The configuration values are copied once, but the factory lambdas below read them only when
     * each request is initialized. The assignments therefore only have to finish before the first
     * request, not before the lambdas are created.
     */
    init {
        apiDomain = apiClientConfiguration.apiDomain
        basePath = apiClientConfiguration.basePath
        clientVersion = apiClientConfiguration.clientVersion
        tenant = apiClientConfiguration.tenant

        Logger.getLogger(HttpTransport::class.java.getName()).level = Level.CONFIG

        val userAgentString = apiClientConfiguration.userAgentString

        // This initializer runs for every request the factory builds. The Authorization value is
        // therefore fetched anew from the serializer each time, so a token stored by sendRequest
        // applies to the next request. With throwExceptionOnExecuteError false, execute() returns
        // 4xx and 5xx responses normally instead of throwing, which is why every method branches
        // on statusCode.
        this.jsonApiRequestFactory = httpTransport.createRequestFactory { request ->
            request.throwExceptionOnExecuteError = false
            val headers = request.headers
            headers.set("X-Yapp-Tenant", tenant)
            headers.set("X-Yapp-Client-Version", clientVersion)
            // Settings.Secure "android_id" gives the device's Android ID string, sent with every
            // request.
            headers.set("X-Yapp-Device-ID",
                    Settings.Secure.getString(this.applicationContext!!.getContentResolver(), "android_id"))
            // The header is set as a one-element list holding whatever value the serializer
            // produces at this moment.
            headers.set("Authorization", listOf(authorizationSerializer.get().getHeaderValue()))
            headers.accept = APPLICATION_VND_API_JSON
            headers.setUserAgent(userAgentString)
        }

        // Identical to the JSON:API factory except that it sets no Accept header. The /auth,
        // /user.json, /emails and analytics calls use this one.
        this.legacyRequestFactory = httpTransport.createRequestFactory { request ->
            request.throwExceptionOnExecuteError = false
            val headers = request.headers
            headers.set("X-Yapp-Tenant", tenant)
            headers.set("X-Yapp-Client-Version", clientVersion)
            headers.set("X-Yapp-Device-ID",
                    Settings.Secure.getString(this.applicationContext!!.getContentResolver(), "android_id"))
            headers.set("Authorization", listOf(authorizationSerializer.get().getHeaderValue()))
            headers.setUserAgent(userAgentString)
        }
    }

    /**
     * Posts the yapps and installations held locally as two flat arrays. It returns the parsed
     * body on a 2xx with content, and null on a 204 or on any failure, which it logs.
     */
    @Throws(IOException::class, JSONException::class)
    fun installationsWithDelta(yappTuples: List<YappTuple>, installationTuples: List<YappTuple>): JSONObject? {
        val url = buildUrl("/installations/delta")

        // Each tuple adds two consecutive entries, the id and then the version. For example,
        // tuples (a, 3) and (b, 1) become ["a", 3, "b", 1], so the receiver must read the array in
        // pairs.
        val yappsJson = JSONArray()
        for (yappTuple in yappTuples) {
            yappsJson.put(yappTuple.yappId)
            yappsJson.put(yappTuple.version)
        }

        val installationsJson = JSONArray()
        for (installation in installationTuples) {
            installationsJson.put(installation.yappId)
            installationsJson.put(installation.version)
        }

        val postJson = JSONObject()
        postJson.put("yapps", yappsJson)
        postJson.put("installations", installationsJson)

        val request = this.jsonApiRequestFactory!!.buildPostRequest(url, JsonApiHttpContent(postJson))
        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage
        var responseJson: JSONObject? = null

        // If we get 204 No Content then that means everything worked, but there's no body
        if (responseCode != 204) {
            if (responseCode >= 200 && responseCode < 300) {
                responseJson = JSONObject(response.parseAsString())
            } else {
                Timber.i("Failed to POST /installations/delta: $responseCode $responseMessage. Response body: ${response.parseAsString()}")
            }
        }

        return responseJson
    }

    /**
     * Returns the parsed body on any 2xx. Any other status is logged together with its body and
     * gives null. A 2xx whose body is not JSON throws JSONException.
     */
    @Throws(IOException::class, JSONException::class)
    fun getYapp(yappId: String): JSONObject? {
        val url = buildUrl("/yapps/$yappId")

        val request = this.jsonApiRequestFactory!!.buildGetRequest(url)
        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage

        // Note this doesn't handle any of the responseCodes except success!
        return if (responseCode >= 200 && responseCode < 300) {
            JSONObject(response.parseAsString())
        } else {
            Timber.i("Failed to GET /yapps/$yappId: $responseCode $responseMessage. Response body: ${response.parseAsString()}")
            null
        }
    }

    /**
     * Same contract as getYapp, for the installation with this id: parsed JSON on 2xx, otherwise a
     * log entry and null.
     */
    @Throws(IOException::class, JSONException::class)
    fun getInstallation(yappId: String): JSONObject? {
        val url = buildUrl("/installations/$yappId")

        val request = this.jsonApiRequestFactory!!.buildGetRequest(url)
        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage

        // Note this doesn't handle any of the responseCodes except success!
        return if (responseCode >= 200 && responseCode < 300) {
            JSONObject(response.parseAsString())
        } else {
            Timber.i("Failed to GET /installations/$yappId: $responseCode $responseMessage. Response body: ${response.parseAsString()}")
            null
        }
    }

    /**
     * A 404 becomes NoPushNotificationFoundException. Any other non-2xx returns null without
     * logging, and a 2xx body is parsed and returned.
     */
    @Throws(IOException::class, JSONException::class, NoPushNotificationFoundException::class)
    fun getPushNotification(pushNotificationId: String): JSONObject? {
        // The query string is part of the fragment passed to buildUrl, and GenericUrl parses it
        // into a query parameter asking for the page, model and post related to the notification.
        val url = buildUrl("/push-notifications/$pushNotificationId?include=page,model,post")

        val request = this.jsonApiRequestFactory!!.buildGetRequest(url)
        val response = sendRequest(request)

        val responseCode = response.statusCode

        return if (responseCode >= 200 && responseCode < 300) {
            JSONObject(response.parseAsString())
        } else {
            if (responseCode == 404) {
                throw NoPushNotificationFoundException()
            }
            null
        }
    }

    @JvmOverloads
    @Throws(IOException::class, JSONException::class, YappInstallFailed::class, PrivateAppInstallFailed::class)
    fun createInstallation(yappTokenId: String?, email: String? = null
    ): JSONObject {
        val url = buildUrl("/installations")

        // A JSON:API document that links the new installation to a yapp-token. If yappTokenId is
        // null, JSONObject.put removes the key, so "id" is left out of the data object.
        val postJson = JSONObject()
                .put("data", JSONObject()
                        .put("type", "installations")
                        .put("relationships", JSONObject()
                                .put("yapp-token", JSONObject()
                                        .put("data", JSONObject()
                                                .put("type", "yapp-tokens")
                                                .put("id", yappTokenId)
                                        )
                                )
                        )
                )
        // meta.email is sent only when an email is given. The same value is passed back in
        // PrivateAppInstallFailed.
        if (email != null) {
            postJson.put("meta", JSONObject()
                    .put("email", email)
            )
        }

        val request = this.jsonApiRequestFactory!!.buildPostRequest(url, JsonApiHttpContent(postJson))
        val response = sendRequest(request)

        val responseCode = response.statusCode
        // The body is parsed before the status is checked, so a non-JSON body throws JSONException
        // whatever the status code.
        val responseBody = response.parseAsString()
        val json = JSONObject(responseBody)

        if (responseCode >= 200 && responseCode < 300) {
            return json
        }

        // A 404 gets a fixed English title and the localized could_not_find_app string as its
        // message.
        if (responseCode == 404) {
            val errorTitle = "Not Found"
            val errorMessage = applicationContext!!.getString(R.string.could_not_find_app)
            throw YappInstallFailed(errorTitle, errorMessage)
        }

        // A 422 whose body has an "errors" array with an object at index 0 always ends in
        // PrivateAppInstallFailed, even without meta. In that case it carries PRIVATE, null
        // strings and false flags. A 422 without such an entry falls through to the user-error
        // check.
        if (responseCode == 422) {
            var errorJson = this.getErrorJson(json)
            if (errorJson != null) {
                val meta = errorJson!!.optJSONObject("meta")
                val authenticationRequired = meta != null && meta.optBoolean("authentication_required")
                // isNull is true both when the key is missing and when it holds JSON null, so
                // either case becomes a Kotlin null instead of the string "null".
                val privateAppName = if (meta == null || meta.isNull("private_app_name"))
                    null
                else
                    meta!!.getString("private_app_name")
                val emailRequiringConfirmation = if (meta == null || meta.isNull("email_requiring_confirmation"))
                    null
                else
                    meta!!.getString("email_requiring_confirmation")
                val emailCanAccessApp = meta != null && meta.optBoolean("email_can_access_app")
                val emailHasAccount = meta != null && meta.optBoolean("email_has_account")
                val userIsBanned = meta != null && meta.optBoolean("user_is_banned")
                throw PrivateAppInstallFailed(
                        if (authenticationRequired) PrivacyModeEnum.REQUIRES_AUTHENTICATION else PrivacyModeEnum.PRIVATE,
                        privateAppName,
                        email,
                        emailCanAccessApp,
                        emailHasAccount,
                        emailRequiringConfirmation,
                        userIsBanned,
                        yappTokenId)
            }
        }

        // This applies to any non-2xx status not handled above, including a 422 without an error
        // entry. It is used only when errors[0].meta.error_user_message is non-empty. The title is
        // taken with optString, so a missing title becomes an empty string.
        if (isUserError(json)) {
            val errorJson = this.getErrorJson(json)
            if (errorJson != null) {
                val errorMessage = errorJson!!.optJSONObject("meta")?.optString("error_user_message")
                val errorTitle = errorJson!!.optJSONObject("meta")!!.optString("error_user_title")
                throw YappInstallFailed(errorTitle!!, errorMessage!!)
            }
        }

        // Reached when no earlier branch threw. For example, a 500 with {"errors":[]} ends here
        // with this generic text.
        throw YappInstallFailed("Something went wrong", "Something went wrong. Try again later")
    }

    /**
     * Every request in this class goes through here. First the response is handed to the
     * serializer's extractJsonWebTokenIfPresent, and then it is checked for the invalid-client
     * error. The response is returned whatever its status.
     */
    @Throws(IOException::class)
    private fun sendRequest(request: HttpRequest): HttpResponse {
        val response = request.execute()
        authorizationSerializer.get().extractJsonWebTokenIfPresent(response)

        if (isInvalidClientErrorResponse(response)) {
            // The event is posted on the main dispatcher from GlobalScope. Bus subscribers
            // therefore run on the main thread, and this method returns without waiting for them.
            GlobalScope.launch(Dispatchers.Main) { bus.post(ClientIsInvalidEvent()) }
        }

        return response
    }

    /**
     * Returns true only for a 403 whose JSON body has an "error_ids" array whose first element
     * equals "INVALID CLIENT IDENTIFIER". For example, {"error_ids":["INVALID CLIENT IDENTIFIER"]}
     * gives true, while a 403 without error_ids gives false. Any other status returns before the
     * body is read.
     */
    @Throws(IOException::class)
    private fun isInvalidClientErrorResponse(response: HttpResponse): Boolean {
        if (response.statusCode != 403) {
            return false
        }

        val responseBody = response.parseAsString()
        val responseJson = JSONObject(responseBody)

        val errorIdsJson = responseJson.optJSONArray("error_ids") ?: return false

        val errorString = errorIdsJson.get(0)

        return errorString == "INVALID CLIENT IDENTIFIER"
    }

    /**
     * Returns true on any 2xx and false on any other status. The yappId is appended to the path as
     * is.
     */
    @Throws(IOException::class)
    fun deleteInstallation(yappId: String): Boolean {
        val url = buildUrl("/installations/" + yappId)

        val request = this.jsonApiRequestFactory!!.buildDeleteRequest(url)
        val response = sendRequest(request)

        val responseCode = response.statusCode

        return responseCode >= 200 && responseCode < 300
    }

    /**
     * Sends only the names that are non-null, so passing null for one field leaves that field out
     * of the PUT body.
     */
    @Throws(IOException::class, JSONException::class)
    fun updateUser(firstName: String?, lastName: String?): JSONObject? {
        val url = buildUrl("/user.json")

        val postJson = JSONObject()
        if (firstName != null) {
            postJson.put("first_name", firstName)
        }
        if (lastName != null) {
            postJson.put("last_name", lastName)
        }

        val request = this.legacyRequestFactory!!.buildPutRequest(url, JSONObjectHttpContent(postJson))
        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage
        // The submitted fields are the default result. A 202 keeps them, any other 2xx replaces
        // them with the parsed response, and anything else is logged and gives null.
        var responseJson: JSONObject? = postJson

        // On 202 the submitted fields are returned instead of a response body
        if (responseCode != 202) {
            if (responseCode >= 200 && responseCode < 300) {
                responseJson = JSONObject(response.parseAsString())
            } else {
                Timber.i("Failed to PUT /user.json: " + responseCode + " " + responseMessage
                        + ". Response body: " + response.parseAsString())
                responseJson = null
            }
        }

        return responseJson
    }

    fun buildUrl(urlFragment: String): GenericUrl {
        val fullUrl = "$protocol://$apiDomain$basePath$urlFragment"
        return GenericUrl(fullUrl)
    }

    /**
     * Reads the body as UTF-8 line by line only when the Content-Type equals the JSON:API media
     * type, ignoring case. A type with parameters such as "; charset=utf-8" does not match and
     * falls back to parseAsString. The line loop ends every line, including the last, with the
     * system line separator.
     */
    @Throws(IOException::class)
    fun parseJsonApiResponseAsString(response: HttpResponse): String {
        if (APPLICATION_VND_API_JSON.equals(response.headers.contentType, ignoreCase = true)) {
            val inputStream = response.content
            val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            val sb = StringBuilder()

            var str: String? = reader.readLine()
            while (str != null) {
                sb.append(str).append(System.lineSeparator())
                str = reader.readLine()
            }

            return sb.toString()
        }

        return response.parseAsString()
    }

    /**
     * Posts the account fields nested under "yapp". A 2xx returns the parsed body, a 401 throws
     * UnauthorizedException and a 422 throws ValidationException with the whole body. Any other
     * status is logged and returns null.
     */
    @Throws(IOException::class, JSONException::class, UnauthorizedException::class, ValidationException::class)
    fun createYappAccountWithPasswordAndEmail(fullName: String?, email: String?, password: String?,
                                              acceptedTermsAndPrivacy: Boolean): JSONObject? {
        val url = buildUrl("/auth/account.json")
        val objectToPost = JSONObject()

        val yapp = JSONObject()
        yapp.put("full_name", fullName)
        yapp.put("email", email)
        yapp.put("password", password)
        yapp.put("accept_terms_and_privacy", acceptedTermsAndPrivacy)

        objectToPost.put("yapp", yapp)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage
        var responseJson: JSONObject? = null

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        } else if (responseCode == 401) {
            throw UnauthorizedException()
        } else if (responseCode == 422) {
            throw ValidationException(JSONObject(response.parseAsString()))
        } else {
            Timber.i("Failed to POST /auth/account.json: " + responseCode + " " + responseMessage
                    + ". Response body: " + response.parseAsString())
        }

        return responseJson
    }

    /**
     * Posts email and password under "yapp". A 2xx returns the parsed body and a 401 throws. Every
     * other status returns null, and the status code is logged in all cases that do not throw.
     */
    @Throws(IOException::class, JSONException::class, UnauthorizedException::class)
    fun authSessionWithEmail(email: String?, password: String?): JSONObject? {
        val url = buildUrl("/auth/session.json")
        val objectToPost = JSONObject()

        val yapp = JSONObject()
        yapp.put("email", email)
        yapp.put("password", password)

        objectToPost.put("yapp", yapp)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        } else if (responseCode == 401) {
            throw UnauthorizedException()
        }

        Timber.i("Request to " + url + " returned with status code " + responseCode)
        return responseJson
    }

    /**
     * Exchanges an OAuth authorization code for a session, naming the service with a fixed string.
     * It follows the same status handling as authSessionWithEmail.
     */
    @Throws(IOException::class, JSONException::class, UnauthorizedException::class)
    fun authSessionWithOauthCode(authCode: String?): JSONObject? {
        val url = buildUrl("/auth/session.json")
        val objectToPost = JSONObject()

        val oauth = JSONObject()
        oauth.put("code", authCode)
        oauth.put("service", "workos")

        objectToPost.put("oauth", oauth)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        } else if (responseCode == 401) {
            throw UnauthorizedException()
        }

        Timber.i("Request to " + url + " returned with status code " + responseCode)
        return responseJson
    }

    @Throws(IOException::class, JSONException::class, UnauthorizedException::class)
    fun authConfiguration(email: String): JSONObject? {
        val encodedEmail = Base64.encodeToString(email.toByteArray(), Base64.NO_WRAP)

        val url = buildUrl("/auth/configurations/$encodedEmail.json")
        val request = this.legacyRequestFactory!!.buildGetRequest(url)

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        Timber.i("Request to " + url + " returned with status code " + responseCode)

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        } else if (responseCode in 400..499) {
            throw IOException("HTTP request to $url failed with status code: $responseCode")
        } else if (responseCode >= 500) {
            Timber.e("HTTP request to $url failed with status code: $responseCode")
            throw IOException("HTTP request to $url failed with status code: $responseCode")
        }

        return responseJson
    }

    /**
     * Returns true on 2xx. A 422 always throws, and any other status returns false.
     */
    @Throws(IOException::class, JSONException::class, NoAccountForEmailException::class, AccountManagedBySSOException::class)
    fun passwordResetWithEmail(email: String): Boolean {
        val url = buildUrl("/auth/account/password/reset.json")

        val objectToPost = JSONObject()
        objectToPost.put("email", email)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))
        val response = sendRequest(request)

        val responseCode = response.statusCode

        if (responseCode >= 200 && responseCode < 300) {
            return true
        } else if (responseCode == 422) {
            val responseBody = response.parseAsString()

            val responseJson = JSONObject(responseBody)

            // The safe calls make a missing "errors" array, entry or code yield null, and null
            // leads to NoAccountForEmailException. Only an exact "sso" code reads the "detail"
            // text, which must then be present or getString throws JSONException.
            val code = responseJson.optJSONArray("errors")?.optJSONObject(0)?.optString("code")
            if (code == "sso") {
                val errorMessage = responseJson.getJSONArray("errors").getJSONObject(0).getString("detail")
                throw AccountManagedBySSOException(errorMessage)
            } else {
                throw NoAccountForEmailException()
            }
        }

        return false
    }

    /**
     * Posts the access token and expiry under "facebook". A 2xx returns the parsed body and other
     * non-401 statuses return null. A 401 always throws, choosing the exception by an exact match
     * on the "errors" string, which optString turns into "" when missing.
     */
    @Throws(IOException::class, JSONException::class, UnauthorizedException::class, NoAccountForFacebookException::class)
    fun authSessionWithFacebookAccessToken(accessToken: String?, expiresIn: String?): JSONObject? {
        val url = buildUrl("/auth/session.json")
        val objectToPost = JSONObject()

        val facebook = JSONObject()
        facebook.put("access_token", accessToken)
        facebook.put("expires_in", expiresIn)
        objectToPost.put("facebook", facebook)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        } else if (responseCode == 401) {
            val error = JSONObject(response.parseAsString()).optString("errors")
            if (error == "There is no Yapp account associated with this Facebook account") {
                throw NoAccountForFacebookException()
            } else {
                throw UnauthorizedException()
            }
        }

        Timber.i("Request to " + url + " returned with status code " + responseCode)
        return responseJson
    }

    /**
     * accept_terms_and_privacy is sent only when the argument is non-null. Status handling matches
     * authSessionWithFacebookAccessToken: 2xx gives the parsed body, 401 throws one of two
     * exceptions, and anything else gives null.
     */
    @Throws(IOException::class, JSONException::class, UnauthorizedException::class, NoAccountForFacebookException::class)
    fun createAccountWithFacebookAccessToken(accessToken: String?, expiresIn: String?,
                                             acceptedTermsAndPrivacy: Boolean?): JSONObject? {
        val url = buildUrl("/auth/account.json")
        val objectToPost = JSONObject()

        val facebook = JSONObject()
        facebook.put("access_token", accessToken)
        facebook.put("expires_in", expiresIn)
        if (acceptedTermsAndPrivacy != null) {
            facebook.put("accept_terms_and_privacy", acceptedTermsAndPrivacy)
        }
        objectToPost.put("facebook", facebook)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        }

        if (responseCode == 401) {
            val error = JSONObject(response.parseAsString()).optString("errors")
            if (error == "There is no Yapp account associated with this Facebook account") {
                throw NoAccountForFacebookException()
            } else {
                throw UnauthorizedException()
            }
        }

        Timber.i("Request to " + url + " returned with status code " + responseCode)
        return responseJson
    }

    /**
     * JSONObject.quote adds the surrounding quotes and escapes each value, so an id or file name
     * containing quotes or backslashes still produces valid JSON. The text is then handed to the
     * string overload.
     */
    @Throws(IOException::class, ValidationException::class, JSONException::class)
    fun createImage(imageId: String, fileName: String): String {
        return createImage("""
            {
                "data": {
                    "id": ${JSONObject.quote(imageId)},
                    "type": "images",
                    "attributes": {
                        "name": ${JSONObject.quote(fileName)}
                    }
                }
            }
        """.trimIndent())
    }

    /**
     * imageJson is parsed first, so invalid text throws JSONException before any request is made.
     * A 2xx returns the raw response body as a string, and any other status is logged as an error
     * and thrown as IOException.
     */
    @Throws(IOException::class, JSONException::class)
    fun createImage(imageJson: String): String {
        val url = buildUrl("/images")

        val json = JSONObject(imageJson)

        val request = jsonApiRequestFactory.buildPostRequest(url, JsonApiHttpContent(json))
        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage
        val responseBody = response.parseAsString()

        if (responseCode in 200..299) {
            return responseBody
        } else {
            val errorMessage = "Failed to POST /images: $responseCode $responseMessage. Response body: $responseBody"
            Timber.e(errorMessage)
            throw IOException(errorMessage)
        }
    }

    /**
     * Links the new video id to the yapp through a JSON:API relationship. It returns the raw body
     * on 2xx. A 422 with a first error entry throws ValidationException, and every other failure
     * throws IOException.
     */
    @Throws(IOException::class, JSONException::class, ValidationException::class)
    fun createVideo(videoId: String, yappId: String): String {
        val url = buildUrl("/videos")

        val postJson = JSONObject("""
            {
                "data": {
                    "id": "$videoId",
                    "type": "videos",
                    "relationships": {
                        "yapp": {
                            "data": {
                                "id": "$yappId",
                                "type": "yapps"
                            }
                        }
                    }
                }
            }
        """.trimIndent())

        val request = jsonApiRequestFactory.buildPostRequest(url, JsonApiHttpContent(postJson))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        val responseMessage = response.statusMessage
        val responseBody = response.parseAsString()
        if (responseCode in 200..299) {
            return responseBody
        }

        // ValidationException here carries only errors[0], unlike the other callers that pass the
        // whole body. A 422 without an "errors" entry falls through to the IOException.
        if (responseCode == 422) {
            val responseJson = JSONObject(responseBody)
            val errorJson = getErrorJson(responseJson)
            if (errorJson != null) {
                throw ValidationException(errorJson)
            }
        }

        val errorMessage = "Failed to POST /videos: $responseCode $responseMessage. Response body: ${response.parseAsString()}"
        Timber.e(errorMessage)
        throw IOException(errorMessage)
    }

    /**
     * Returns the object at index 0 of "errors". It returns null for a null input, a missing
     * "errors" key, an empty array, or a first element that is not an object. For example,
     * {"errors":[{"code":"x"}]} gives {"code":"x"}.
     */
    private fun getErrorJson(responseJson: JSONObject?): JSONObject? {
        if (responseJson == null) {
            return null
        }
        val errorsJson = responseJson.optJSONArray("errors") ?: return null
        return errorsJson.optJSONObject(0)
    }

    /**
     * True only when errors[0] has a meta object with a non-empty error_user_message. optString
     * returns "" for a missing key, so the empty-string comparison is the check that matters.
     */
    private fun isUserError(responseJson: JSONObject?): Boolean {
        val errorJson = getErrorJson(responseJson)
        if (errorJson == null || errorJson.optJSONObject("meta") == null) {
            return false
        }

        return errorJson.optJSONObject("meta")?.optString("error_user_message") != null
                && errorJson.optJSONObject("meta")?.optString("error_user_message") != ""
    }

    /**
     * requestBody must be the text of a JSON object, otherwise the JSONObject constructor throws
     * before sending. The status is only logged: a non-2xx neither throws nor is reported to the
     * caller.
     */
    @Throws(IOException::class)
    fun analytics(requestBody: String) {
        val url = buildUrl("/analytics.json")

        val objectToPost = JSONObject(requestBody)

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JSONObjectHttpContent(objectToPost))
        val response = sendRequest(request)

        val responseCode = response.statusCode
        Timber.i("Request to " + url + " returned with status code " + responseCode)
    }

    /**
     * Returns the parsed user JSON on 2xx and null on any other status, after logging the code.
     */
    @Throws(IOException::class, JSONException::class)
    fun getUser(): JSONObject? {
        val url = buildUrl("/user.json")

        val request = this.legacyRequestFactory!!.buildGetRequest(url)

        val response = sendRequest(request)

        val responseCode = response.statusCode
        var responseJson: JSONObject? = null

        Timber.i("Request to " + url + " returned with status code " + responseCode)

        if (responseCode >= 200 && responseCode < 300) {
            responseJson = JSONObject(response.parseAsString())
        }

        return responseJson
    }

    /**
     * The registration id is sent as a form-encoded field named registration_id rather than as
     * JSON. The method returns true on any 2xx.
     */
    @Throws(IOException::class)
    fun pushRegistration(registrationId: String): Boolean {
        val url = buildUrl("/push_registration")

        val objectToPost = GenericData()
        objectToPost["registration_id"] = registrationId

        val request = this.legacyRequestFactory!!.buildPostRequest(url, UrlEncodedContent(objectToPost))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        Timber.i("Request to " + url + " returned with status code " + responseCode)

        return responseCode >= 200 && responseCode < 300
    }

    /**
     * URLEncoder uses form encoding, so a space in the email becomes "+" in the path segment. The
     * PUT carries an empty JSON object as its body.
     */
    @Throws(IOException::class)
    fun resendVerificationEmail(email: String?): Boolean {
        val url = buildUrl("/emails/" + URLEncoder.encode(email, "utf-8") + "/resend_confirmation.json")

        val json = JSONObject()

        val request = this.legacyRequestFactory!!.buildPutRequest(url, JsonApiHttpContent(json))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        Timber.i("Request to " + url + " returned with status code " + responseCode)

        return responseCode >= 200 && responseCode < 300
    }

    /**
     * The body nests the address as {"email":{"email":...}}. A null address removes the inner key,
     * leaving {"email":{}}.
     */
    @Throws(IOException::class, JSONException::class)
    fun createEmail(emailAddress: String?): Boolean {
        val url = buildUrl("/emails")

        val postJson = JSONObject()
                .put("email", JSONObject()
                        .put("email", emailAddress))

        val request = this.legacyRequestFactory!!.buildPostRequest(url, JsonApiHttpContent(postJson))

        val response = sendRequest(request)

        val responseCode = response.statusCode
        Timber.i("Request to " + url + " returned with status code " + responseCode)

        return responseCode >= 200 && responseCode < 300
    }

    /**
     * Uses the JSON:API factory, unlike createEmail, so the request also sends the JSON:API Accept
     * header. It returns true on 2xx.
     */
    @Throws(IOException::class)
    fun destroyEmail(email: String?): Boolean {
        val url = buildUrl("/emails/" + URLEncoder.encode(email, "utf-8"))

        val request = this.jsonApiRequestFactory!!.buildDeleteRequest(url)

        val response = sendRequest(request)

        val responseCode = response.statusCode
        Timber.i("Request to " + url + " returned with status code " + responseCode)

        return responseCode >= 200 && responseCode < 300
    }

    /**
     * Always sends the new password and its confirmation. old_password is added only when
     * currentPassword is non-null. A 422 throws ValidationException with the whole body, and any
     * other non-2xx is logged and returns false.
     */
    @Throws(JSONException::class, IOException::class, ValidationException::class)
    fun updatePassword(currentPassword: String?, newPassword: String?,
                       confirmNewPassword: String?): Boolean {
        val url = buildUrl("/auth/account/password.json")

        val json = JSONObject()
                .put("password", JSONObject()
                        .put("password", newPassword)
                        .put("password_confirmation", confirmNewPassword)
                )
        if (currentPassword != null) {
            json.getJSONObject("password")
                    .put("old_password", currentPassword)
        }

        val request = this.legacyRequestFactory!!.buildPutRequest(url, JsonApiHttpContent(json))
        val response = sendRequest(request)

        val responseCode = response.statusCode

        if (responseCode in 200..299) {
            return true
        } else if (responseCode == 422) {
            throw ValidationException(JSONObject(response.parseAsString()))
        } else {
            Timber.i("Unexpected response code when changing password: $responseCode")
            return false
        }
    }

    /**
     * Deletes the session on the server and returns true on any 2xx. Local credentials are not
     * touched here, apart from whatever sendRequest hands to the serializer.
     */
    @Throws(IOException::class)
    fun deleteSession(): Boolean {
        val url = buildUrl("/auth/session.json")

        val request = this.jsonApiRequestFactory!!.buildDeleteRequest(url)
        val response = sendRequest(request)

        val responseCode = response.statusCode

        return responseCode >= 200 && responseCode < 300
    }

    companion object {

        /**
         * Used both as the Accept header of the JSON:API factory and as the Content-Type compared
         * in parseJsonApiResponseAsString.
         */
        const val APPLICATION_VND_API_JSON = "application/vnd.api+json"
    }
}
