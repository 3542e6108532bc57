/*
 * Supplies CurrentUserInfo by taking the Session from its provider and passing it through the
 * module, which returns the same object under the interface type.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.data.CurrentUserInfo;
import us.calravo.android.data.Session;

public final class ApplicationModule_ProvideCurrentUserInfoFactory implements Factory<CurrentUserInfo> {
  private final ApplicationModule module;
  /**
   * The Session is reached only through this provider, so the session's own scoping decides
   * whether callers share one instance.
   */
  private final Provider<Session> sessionProvider;

  public ApplicationModule_ProvideCurrentUserInfoFactory(
      ApplicationModule module,
      Provider<Session> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CurrentUserInfo get() {  
    // The session is fetched on each call; the module returns it unchanged, and the null check
    // rejects a null session.
    return provideCurrentUserInfo(module, sessionProvider.get());
  }

  public static ApplicationModule_ProvideCurrentUserInfoFactory create(
      ApplicationModule module,
      Provider<Session> sessionProvider) {  
    return new ApplicationModule_ProvideCurrentUserInfoFactory(module, sessionProvider);
  }

  public static CurrentUserInfo provideCurrentUserInfo(ApplicationModule module, Session session) {
    return Preconditions.checkNotNull(
        module.provideCurrentUserInfo(session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
