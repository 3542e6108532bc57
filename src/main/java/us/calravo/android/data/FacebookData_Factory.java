/*
 * Builds FacebookData for Dagger from three providers, calling each provider's get() on every
 * get() and passing the values through newInstance to the package-private FacebookData
 * constructor.
 */
package us.calravo.android.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;

public final class FacebookData_Factory implements Factory<FacebookData> {
  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  public FacebookData_Factory(
      Provider<YappApiClient> yappApiClientProvider,
      Provider<Session> sessionProvider,
      Provider<ProfileStore> profileStoreProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
    this.sessionProvider = sessionProvider;
    this.profileStoreProvider = profileStoreProvider;
  }

  @Override
  public FacebookData get() {
    // Providers are read in constructor order: API client, session, then profile store. Whether
    // each call returns a shared or a new object depends on how that binding is scoped.
    return newInstance(
        yappApiClientProvider.get(), sessionProvider.get(), profileStoreProvider.get());
  }

  public static FacebookData_Factory create(
      Provider<YappApiClient> yappApiClientProvider,
      Provider<Session> sessionProvider,
      Provider<ProfileStore> profileStoreProvider) {
    return new FacebookData_Factory(yappApiClientProvider, sessionProvider, profileStoreProvider);
  }

  /**
   * Sits in FacebookData's package so it can reach that constructor.
   */
  public static FacebookData newInstance(
      YappApiClient yappApiClient, Session session, ProfileStore profileStore) {
    return new FacebookData(yappApiClient, session, profileStore);
  }
}
