/*
 * Supplies YappHost instances for Dagger from four providers: session, store, profile store and
 * API client. create or the constructor keeps the providers. Each get() resolves all four and
 * passes them to newInstance, which calls the host's constructor in that order. Nothing is cached
 * here, so each get() yields a new host.
 */
package us.calravo.android.services;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;

public final class YappHost_Factory implements Factory<YappHost> {
  private final Provider<Session> sessionProvider;

  private final Provider<Store> storeProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  public YappHost_Factory(
      Provider<Session> sessionProvider,
      Provider<Store> storeProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.yappApiClientProvider = yappApiClientProvider;
  }

  @Override
  public YappHost get() {
    return newInstance(
        sessionProvider.get(),
        storeProvider.get(),
        profileStoreProvider.get(),
        yappApiClientProvider.get());
  }

  public static YappHost_Factory create(
      Provider<Session> sessionProvider,
      Provider<Store> storeProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    return new YappHost_Factory(
        sessionProvider,
        storeProvider,
        profileStoreProvider,
        yappApiClientProvider);
  }

  public static YappHost newInstance(
      Session session,
      Store store,
      ProfileStore profileStore,
      YappApiClient yappApiClient) {
    // Arguments are passed by position. All four have distinct types, so a mismatched order fails
    // to compile.
    return new YappHost(session, store, profileStore, yappApiClient);
  }
}
