package us.calravo.android.api;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ProfileApiClient instances, resolving the YappApiClient from its provider each time get
 * is called.
 */
public final class ProfileApiClient_Factory implements Factory<ProfileApiClient> {
  private final Provider<YappApiClient> apiClientProvider;

  public ProfileApiClient_Factory(Provider<YappApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ProfileApiClient get() {
    return newInstance(apiClientProvider.get());
  }

  public static ProfileApiClient_Factory create(Provider<YappApiClient> apiClientProvider) {
    return new ProfileApiClient_Factory(apiClientProvider);
  }

  /**
   * Static path for callers that already hold a client.
   */
  public static ProfileApiClient newInstance(YappApiClient apiClient) {
    return new ProfileApiClient(apiClient);
  }
}
