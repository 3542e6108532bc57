/*
 * Fills the five @Inject fields of EditAccountFragment from Dagger Provider instances. The
 * constructor, or the static create method, stores one provider per dependency. injectMembers then
 * calls get() on each provider and assigns the result through the static inject methods, which
 * write the package-private fields directly and can also be called one at a time. Because get()
 * runs on every injection, the scope of each binding decides whether fragments share one instance.
 * The two executor providers have the same type, so only argument position tells them apart.
 */
package us.calravo.android.ui.account;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;
import us.calravo.android.services.PusherUserChannelManager;

public final class EditAccountFragment_MembersInjector implements MembersInjector<EditAccountFragment> {
  private final Provider<Session> yappSessionProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  /**
   * Has the same Provider<Executor> type as uiThreadExecutorProvider; swapping the constructor
   * arguments would send background work to the UI executor.
   */
  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<PusherUserChannelManager> pusherUserChannelManagerProvider;

  public EditAccountFragment_MembersInjector(Provider<Session> yappSessionProvider,
      Provider<YappApiClient> yappApiClientProvider,
      Provider<Executor> backgroundExecutorProvider, Provider<Executor> uiThreadExecutorProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider) {
    this.yappSessionProvider = yappSessionProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.pusherUserChannelManagerProvider = pusherUserChannelManagerProvider;
  }

  public static MembersInjector<EditAccountFragment> create(
      Provider<Session> yappSessionProvider, Provider<YappApiClient> yappApiClientProvider,
      Provider<Executor> backgroundExecutorProvider, Provider<Executor> uiThreadExecutorProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider) {
    return new EditAccountFragment_MembersInjector(yappSessionProvider, yappApiClientProvider,
        backgroundExecutorProvider, uiThreadExecutorProvider, pusherUserChannelManagerProvider);
  }

  @Override
  public void injectMembers(EditAccountFragment instance) {
    // Each assignment is independent, so the order of these calls has no effect.
    injectYappSession(instance, yappSessionProvider.get());
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
    injectPusherUserChannelManager(instance, pusherUserChannelManagerProvider.get());
  }

  public static void injectYappSession(EditAccountFragment instance, Session yappSession) {
    // Writes the field directly, which needs the field to be non-private and this class to be in
    // the fragment's package.
    instance.yappSession = yappSession;
  }

  public static void injectYappApiClient(EditAccountFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectBackgroundExecutor(EditAccountFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectUiThreadExecutor(EditAccountFragment instance,
      Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }

  public static void injectPusherUserChannelManager(EditAccountFragment instance,
      PusherUserChannelManager pusherUserChannelManager) {
    instance.pusherUserChannelManager = pusherUserChannelManager;
  }
}
