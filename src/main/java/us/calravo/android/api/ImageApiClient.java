/*
 * Adapts the blocking YappApiClient.createImage call to the future-based ImageApiGateway. The call
 * runs on the caller's thread, so the returned future is already complete when it is returned. It
 * holds the API result, or the JSONException or IOException that was thrown.
 */
package us.calravo.android.api;

import java.io.IOException;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.json.JSONException;

import timber.log.Timber;

public class ImageApiClient implements ImageApiGateway {
  private final YappApiClient apiClient;

  @Inject
  public ImageApiClient(
      YappApiClient apiClient
  ) {
    this.apiClient = apiClient;
  }

  @Override
  public CompletableFuture<String> createImage(String imageData) {
    CompletableFuture<String> future = new CompletableFuture<>();
    try {
      future.complete(apiClient.createImage(imageData));
    } catch (JSONException e) {
      // JSON failures are logged at error level without the exception; I/O failures are logged at
      // info level with it.
      Timber.e("Caught JSONException while creating image");
      future.completeExceptionally(e);
    } catch (IOException e) {
      Timber.i(e, "Caught IOException while creating image");
      future.completeExceptionally(e);
    }
    return future;
  }
}
