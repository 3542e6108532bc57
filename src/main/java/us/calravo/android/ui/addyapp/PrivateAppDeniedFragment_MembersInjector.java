/*
 * Assigns the LogOutManager and Session fields of a PrivateAppDeniedFragment from Dagger
 * providers. injectMembers takes one instance from each provider per call, log-out manager first
 * and then session, and passes them to the static setters, which write the fragment's fields
 * directly; those fields must therefore be visible from this package.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.Session;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrivateAppDeniedFragment_MembersInjector implements MembersInjector<PrivateAppDeniedFragment> {
  private final Provider<LogOutManager> logOutManagerProvider;

  private final Provider<Session> yappSessionProvider;

  public PrivateAppDeniedFragment_MembersInjector(Provider<LogOutManager> logOutManagerProvider,
      Provider<Session> yappSessionProvider) {
    this.logOutManagerProvider = logOutManagerProvider;
    this.yappSessionProvider = yappSessionProvider;
  }

  // Same as the constructor; the providers are only queried when injectMembers runs.
  public static MembersInjector<PrivateAppDeniedFragment> create(
      Provider<LogOutManager> logOutManagerProvider, Provider<Session> yappSessionProvider) {
    return new PrivateAppDeniedFragment_MembersInjector(logOutManagerProvider, yappSessionProvider);
  }

  @Override
  public void injectMembers(PrivateAppDeniedFragment instance) {
    injectLogOutManager(instance, logOutManagerProvider.get());
    injectYappSession(instance, yappSessionProvider.get());
  }

  public static void injectLogOutManager(PrivateAppDeniedFragment instance,
      LogOutManager logOutManager) {
    instance.logOutManager = logOutManager;
  }

  public static void injectYappSession(PrivateAppDeniedFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }
}
