/*
 * Dagger members injector that writes a Session and an Executor straight into AccountActivity's
 * package-private fields. injectMembers takes one value from each provider on every call. Whether
 * the activity gets shared or new instances therefore depends on how the providers are scoped.
 */
package us.calravo.android.ui.account;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.data.Session;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<Session> yappSessionProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  public AccountActivity_MembersInjector(
      Provider<Session> yappSessionProvider, Provider<Executor> uiThreadExecutorProvider) {
    this.yappSessionProvider = yappSessionProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
  }

  public static MembersInjector<AccountActivity> create(
      Provider<Session> yappSessionProvider, Provider<Executor> uiThreadExecutorProvider) {
    return new AccountActivity_MembersInjector(yappSessionProvider, uiThreadExecutorProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    // The session is assigned before the executor. The two fields are independent, so the order
    // does not change the result.
    injectYappSession(instance, yappSessionProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
  }

  /**
   * Each static method assigns a single field, so a caller can inject one dependency without
   * building the whole injector.
   */
  public static void injectYappSession(AccountActivity instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  public static void injectUiThreadExecutor(AccountActivity instance, Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }
}
