/*
 * Contract for uploading image data and receiving a string result through a future, together with
 * an unchecked exception type for image API failures.
 */
package us.calravo.android.api;

import java9.util.concurrent.CompletableFuture;

public interface ImageApiGateway {
  CompletableFuture<String> createImage(String imageData);

  class ImageApiException extends RuntimeException {
    public ImageApiException(String message) {
      super(message);
    }

    public ImageApiException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
