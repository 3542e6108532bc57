/*
 * Reads and updates user profiles over JSON:API, using YappApiClient's URL builder, request
 * factory and response parser. Both methods make the HTTP call on the caller's thread and return a
 * future that is already complete. On a 2xx status it holds the response body as a string. Other
 * statuses and I/O or JSON errors complete it exceptionally.
 */
package us.calravo.android.api;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;

import java.io.IOException;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ProfileApiClient implements ProfileApiGateway {
    private final YappApiClient apiClient;

    @Inject
    public ProfileApiClient(
            YappApiClient apiClient
    ) {
        this.apiClient = apiClient;
    }

    public CompletableFuture<String> getProfileById(String userId) {
        CompletableFuture<String> future = new CompletableFuture<>();
        // The id is concatenated into the path, and include=image asks for the related image
        // resource in the same response.
        GenericUrl profileUrl = apiClient.buildUrl("/profiles/" + userId + "?include=image");
        try {
            HttpRequestFactory requestFactory = apiClient.getJsonApiRequestFactory();
            HttpResponse response = requestFactory.buildGetRequest(profileUrl).execute();
            int statusCode = response.getStatusCode();
            // Statuses 200 through 299 count as success, so 204 goes on to parsing while 304 takes
            // the failure branch.
            if (statusCode >= 200 && statusCode < 300) {
                future.complete(apiClient.parseJsonApiResponseAsString(response));
            } else {
                // The body is read only on this failure branch, where it goes into the log.
                Timber.i("Failed to GET profile /profiles/" + userId + ": " + statusCode + " " + response.getStatusMessage() + ". Response body: " + response.parseAsString());
                // Callers get only a generic error; the status and body appear only in the log.
                future.completeExceptionally(new RuntimeException("Failed to GET profile"));
            }
        } catch (IOException e) {
            Timber.i(e, "Exception refreshing profile");
            future.completeExceptionally(e);
        }
        return future;
    }

    public CompletableFuture<String> updateProfile(String userId, String profile) {
        CompletableFuture<String> future = new CompletableFuture<>();
        GenericUrl profileUrl = apiClient.buildUrl("/profiles/" + userId);
        try {
            HttpRequestFactory requestFactory = apiClient.getJsonApiRequestFactory();
            // The profile string must parse as a JSON object; if it does not, the JSONException
            // branch runs before any request is sent.
            HttpContent content = new JsonApiHttpContent(new JSONObject(profile));

            HttpResponse response = requestFactory.buildPutRequest(profileUrl, content).execute();
            int statusCode = response.getStatusCode();

            // Same 2xx range as the GET, tested the other way round; here the error passed to
            // callers carries the status and body.
            if (statusCode < 200 || statusCode >= 300) {
                String logMessage = "Failed to PUT /profiles/" + userId + ": " + statusCode + " " + response.getStatusMessage() + ". Response body: " + response.parseAsString();
                Timber.e(logMessage);
                future.completeExceptionally(new RuntimeException(logMessage));
            } else {
                future.complete(apiClient.parseJsonApiResponseAsString(response));
            }
        } catch (IOException e) {
            Timber.i(e);
            future.completeExceptionally(e);
        } catch (JSONException e) {
            Timber.i(e);
            future.completeExceptionally(e);
        }
        return future;
    }
}
