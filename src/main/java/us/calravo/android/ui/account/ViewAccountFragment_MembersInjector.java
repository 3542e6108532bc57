/*
 * Sets the seven dependencies of a ViewAccountFragment straight into its fields. The constructor
 * and `create` only store the providers. Each `injectMembers` call asks every provider for a value
 * and passes it to a static setter that assigns the matching field. The static setters can also be
 * called on their own to set a single field. The fields they write must be reachable from this
 * package, since they are assigned directly rather than through methods.
 */
package us.calravo.android.ui.account;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.services.PusherUserChannelManager;

public final class ViewAccountFragment_MembersInjector implements MembersInjector<ViewAccountFragment> {
  /**
   * Providers are kept instead of values, so each `injectMembers` call fetches again. Whether two
   * fragments get the same Session depends on how that provider is bound.
   */
  private final Provider<Session> yappSessionProvider;

  private final Provider<LogOutManager> logOutManagerProvider;

  private final Provider<PusherUserChannelManager> pusherUserChannelManagerProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  /**
   * This field and the one below have the same type, so only the constructor's argument position
   * tells them apart. Swapping the two arguments would still compile but would put the background
   * executor into `uiThreadExecutor`.
   */
  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  public ViewAccountFragment_MembersInjector(Provider<Session> yappSessionProvider,
      Provider<LogOutManager> logOutManagerProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<ProfileStore> profileStoreProvider, Provider<YappApiClient> yappApiClientProvider,
      Provider<Executor> uiThreadExecutorProvider, Provider<Executor> backgroundExecutorProvider) {
    this.yappSessionProvider = yappSessionProvider;
    this.logOutManagerProvider = logOutManagerProvider;
    this.pusherUserChannelManagerProvider = pusherUserChannelManagerProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  /**
   * Forwards its arguments in the constructor's order. Any reordering here must match the
   * constructor parameters exactly.
   */
  public static MembersInjector<ViewAccountFragment> create(Provider<Session> yappSessionProvider,
      Provider<LogOutManager> logOutManagerProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<ProfileStore> profileStoreProvider, Provider<YappApiClient> yappApiClientProvider,
      Provider<Executor> uiThreadExecutorProvider, Provider<Executor> backgroundExecutorProvider) {
    return new ViewAccountFragment_MembersInjector(yappSessionProvider, logOutManagerProvider, pusherUserChannelManagerProvider, profileStoreProvider, yappApiClientProvider, uiThreadExecutorProvider, backgroundExecutorProvider);
  }

  @Override
  public void injectMembers(ViewAccountFragment instance) {
    // Fields are set one at a time in this order. If a later provider throws, the fields set
    // earlier keep their values and the later ones are left unassigned.
    injectYappSession(instance, yappSessionProvider.get());
    injectLogOutManager(instance, logOutManagerProvider.get());
    injectPusherUserChannelManager(instance, pusherUserChannelManagerProvider.get());
    injectProfileStore(instance, profileStoreProvider.get());
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#yappSession}.
   */
  public static void injectYappSession(ViewAccountFragment instance, Session yappSession) {
    // Plain assignment with no null check, so a null value from the provider is stored as it is.
    instance.yappSession = yappSession;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#logOutManager}.
   */
  public static void injectLogOutManager(ViewAccountFragment instance,
      LogOutManager logOutManager) {
    instance.logOutManager = logOutManager;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#pusherUserChannelManager}.
   */
  public static void injectPusherUserChannelManager(ViewAccountFragment instance,
      PusherUserChannelManager pusherUserChannelManager) {
    instance.pusherUserChannelManager = pusherUserChannelManager;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#profileStore}.
   */
  public static void injectProfileStore(ViewAccountFragment instance, ProfileStore profileStore) {
    instance.profileStore = profileStore;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#yappApiClient}.
   */
  public static void injectYappApiClient(ViewAccountFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#uiThreadExecutor}.
   */
  public static void injectUiThreadExecutor(ViewAccountFragment instance,
      Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }

  /**
   * Injects dependency to {@link us.calravo.android.ui.account.ViewAccountFragment#backgroundExecutor}.
   */
  public static void injectBackgroundExecutor(ViewAccountFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }
}
