/*
 * Fills the injectable fields of a LockedAppFragment from five providers: an API client, a store,
 * a session and two executors, one for background work and one for the UI thread. injectMembers
 * asks each provider once per call and passes the result to a static setter. That setter assigns
 * the fragment's field directly, so those fields must be visible within this package.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;

/**
 * Holds providers rather than instances, so each injectMembers call receives whatever the
 * providers return at that moment.
 */
public final class LockedAppFragment_MembersInjector implements MembersInjector<LockedAppFragment> {
  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  public LockedAppFragment_MembersInjector(Provider<YappApiClient> yappApiClientProvider,
      Provider<Store> storeProvider, Provider<Session> sessionProvider,
      Provider<Executor> backgroundExecutorProvider,
      Provider<Executor> uiThreadExecutorProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
  }

  /**
   * Static factory equivalent to the constructor; the providers are stored, not called, until
   * injectMembers runs.
   */
  public static MembersInjector<LockedAppFragment> create(
      Provider<YappApiClient> yappApiClientProvider, Provider<Store> storeProvider,
      Provider<Session> sessionProvider, Provider<Executor> backgroundExecutorProvider,
      Provider<Executor> uiThreadExecutorProvider) {
    return new LockedAppFragment_MembersInjector(yappApiClientProvider, storeProvider, sessionProvider, backgroundExecutorProvider, uiThreadExecutorProvider);
  }

  @Override
  public void injectMembers(LockedAppFragment instance) {
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectStore(instance, storeProvider.get());
    injectSession(instance, sessionProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
  }

  /**
   * Static, so a caller can set this one field without the other providers; there is no null
   * check, so a null is stored as given.
   */
  public static void injectYappApiClient(LockedAppFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectStore(LockedAppFragment instance, Store store) {
    instance.store = store;
  }

  public static void injectSession(LockedAppFragment instance, Session session) {
    instance.session = session;
  }

  public static void injectBackgroundExecutor(LockedAppFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectUiThreadExecutor(LockedAppFragment instance,
      Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }
}
