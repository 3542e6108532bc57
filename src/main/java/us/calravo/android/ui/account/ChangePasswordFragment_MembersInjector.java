/*
 * Dagger members injector that fills ChangePasswordFragment's three package-private fields: the
 * API client, the session and the background executor. injectMembers takes one value from each
 * provider per call, in that order, and assigns it directly. The static per-field methods let a
 * single dependency be set without the whole injector, which is why the target fields cannot be
 * private.
 */
package us.calravo.android.ui.account;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;

public final class ChangePasswordFragment_MembersInjector
    implements MembersInjector<ChangePasswordFragment> {
  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Session> yappSessionProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  public ChangePasswordFragment_MembersInjector(
      Provider<YappApiClient> yappApiClientProvider,
      Provider<Session> yappSessionProvider,
      Provider<Executor> backgroundExecutorProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
    this.yappSessionProvider = yappSessionProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  public static MembersInjector<ChangePasswordFragment> create(
      Provider<YappApiClient> yappApiClientProvider,
      Provider<Session> yappSessionProvider,
      Provider<Executor> backgroundExecutorProvider) {
    return new ChangePasswordFragment_MembersInjector(
        yappApiClientProvider, yappSessionProvider, backgroundExecutorProvider);
  }

  /**
   * Each call fetches new values, so injecting the same fragment twice may swap its client,
   * session or executor for different instances unless the providers are scoped.
   */
  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectYappSession(instance, yappSessionProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
  }

  public static void injectYappApiClient(
      ChangePasswordFragment instance, YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectYappSession(ChangePasswordFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  /**
   * Sets the executor the save task runs on; a null value here would fail only when a save starts.
   */
  public static void injectBackgroundExecutor(
      ChangePasswordFragment instance, Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }
}
