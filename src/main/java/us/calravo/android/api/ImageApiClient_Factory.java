package us.calravo.android.api;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ImageApiClient instances, resolving the YappApiClient from its provider each time get is
 * called.
 */
public final class ImageApiClient_Factory implements Factory<ImageApiClient> {
  private final Provider<YappApiClient> apiClientProvider;

  public ImageApiClient_Factory(Provider<YappApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ImageApiClient get() {
    return newInstance(apiClientProvider.get());
  }

  public static ImageApiClient_Factory create(Provider<YappApiClient> apiClientProvider) {
    return new ImageApiClient_Factory(apiClientProvider);
  }

  /**
   * Static path for callers that already hold a client.
   */
  public static ImageApiClient newInstance(YappApiClient apiClient) {
    return new ImageApiClient(apiClient);
  }
}
