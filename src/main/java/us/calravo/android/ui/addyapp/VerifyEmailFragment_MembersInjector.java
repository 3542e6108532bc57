/*
 * Fills the six dependency fields of a VerifyEmailFragment from Dagger providers. The constructor,
 * or the static create factory, keeps one Provider per dependency. injectMembers then asks each
 * provider for a value and passes it to a matching static setter, which writes it straight into
 * the fragment's field. Those setters can also be called on their own to set a single field.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.services.PusherUserChannelManager;

public final class VerifyEmailFragment_MembersInjector implements MembersInjector<VerifyEmailFragment> {
  /**
   * Providers are stored rather than values, so each injectMembers call takes whatever the
   * provider returns at that moment. That may be a fresh or a shared instance, depending on how
   * the binding is scoped.
   */
  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Session> yappSessionProvider;

  private final Provider<Store> storeProvider;

  private final Provider<PusherUserChannelManager> pusherUserChannelManagerProvider;

  /**
   * Two providers share the Executor type, and only the constructor argument order decides which
   * field each one fills. Swapping them at a call site would still compile but would run work on
   * the wrong executor.
   */
  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  public VerifyEmailFragment_MembersInjector(Provider<YappApiClient> yappApiClientProvider,
      Provider<Session> yappSessionProvider, Provider<Store> storeProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<Executor> backgroundExecutorProvider, Provider<Executor> uiThreadExecutorProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
    this.yappSessionProvider = yappSessionProvider;
    this.storeProvider = storeProvider;
    this.pusherUserChannelManagerProvider = pusherUserChannelManagerProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and returns the injector typed as the
   * Dagger interface.
   */
  public static MembersInjector<VerifyEmailFragment> create(
      Provider<YappApiClient> yappApiClientProvider, Provider<Session> yappSessionProvider,
      Provider<Store> storeProvider, Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<Executor> backgroundExecutorProvider, Provider<Executor> uiThreadExecutorProvider) {
    return new VerifyEmailFragment_MembersInjector(yappApiClientProvider, yappSessionProvider, storeProvider, pusherUserChannelManagerProvider, backgroundExecutorProvider, uiThreadExecutorProvider);
  }

  @Override
  public void injectMembers(VerifyEmailFragment instance) {
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectYappSession(instance, yappSessionProvider.get());
    injectStore(instance, storeProvider.get());
    injectPusherUserChannelManager(instance, pusherUserChannelManagerProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
  }

  public static void injectYappApiClient(VerifyEmailFragment instance,
      YappApiClient yappApiClient) {
    // Assigns the field directly, so the fragment's field must be non-private and visible from
    // this package.
    instance.yappApiClient = yappApiClient;
  }

  public static void injectYappSession(VerifyEmailFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  public static void injectStore(VerifyEmailFragment instance, Store store) {
    instance.store = store;
  }

  public static void injectPusherUserChannelManager(VerifyEmailFragment instance,
      PusherUserChannelManager pusherUserChannelManager) {
    instance.pusherUserChannelManager = pusherUserChannelManager;
  }

  public static void injectBackgroundExecutor(VerifyEmailFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectUiThreadExecutor(VerifyEmailFragment instance,
      Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }
}
