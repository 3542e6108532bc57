/*
 * Produces the SessionApiGateway by resolving a SessionApiClient from its provider and passing it
 * to ApplicationModule.provideSessionApiGateway. get() and the static method share one path, so a
 * null gateway is rejected either way.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.api.SessionApiClient;
import us.calravo.android.api.SessionApiGateway;

public final class ApplicationModule_ProvideSessionApiGatewayFactory
    implements Factory<SessionApiGateway> {
  private final ApplicationModule module;
  /**
   * Queried on every get() call, not at construction, so the client is resolved lazily each time.
   */
  private final Provider<SessionApiClient> sessionApiClientProvider;

  public ApplicationModule_ProvideSessionApiGatewayFactory(
      ApplicationModule module,
      Provider<SessionApiClient> sessionApiClientProvider) {
    this.module = module;
    this.sessionApiClientProvider = sessionApiClientProvider;
  }

  @Override public SessionApiGateway get() {
    return provideSessionApiGateway(module, sessionApiClientProvider.get());
  }

  public static ApplicationModule_ProvideSessionApiGatewayFactory create(
      ApplicationModule module,
      Provider<SessionApiClient> sessionApiClientProvider) {
    return new ApplicationModule_ProvideSessionApiGatewayFactory(module, sessionApiClientProvider);
  }

  public static SessionApiGateway provideSessionApiGateway(
      ApplicationModule instance,
      SessionApiClient sessionApiClient) {
    // A null gateway from the module raises NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        instance.provideSessionApiGateway(sessionApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
