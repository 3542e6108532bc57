/*
 * Creates a ProfileApiGateway from a ProfileApiClient. get() pulls the client from its provider
 * and the module turns it into a gateway. The static method lets a caller that already has a
 * client produce the gateway without a factory.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.api.ProfileApiClient;
import us.calravo.android.api.ProfileApiGateway;

public final class ApplicationModule_ProvideProfileApiGatewayFactory implements Factory<ProfileApiGateway> {
  private final ApplicationModule module;

  /**
   * The client provider is consulted only when a gateway is requested, not when the factory is
   * built.
   */
  private final Provider<ProfileApiClient> profileApiClientProvider;

  public ApplicationModule_ProvideProfileApiGatewayFactory(ApplicationModule module,
      Provider<ProfileApiClient> profileApiClientProvider) {
    this.module = module;
    this.profileApiClientProvider = profileApiClientProvider;
  }

  @Override
  public ProfileApiGateway get() {
    // The client is obtained before the module is called, so a failing client provider stops the
    // gateway from being built.
    return provideProfileApiGateway(module, profileApiClientProvider.get());
  }

  public static ApplicationModule_ProvideProfileApiGatewayFactory create(ApplicationModule module,
      Provider<ProfileApiClient> profileApiClientProvider) {
    return new ApplicationModule_ProvideProfileApiGatewayFactory(module, profileApiClientProvider);
  }

  public static ProfileApiGateway provideProfileApiGateway(ApplicationModule instance,
      ProfileApiClient profileApiClient) {
    // A null gateway from the module causes NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideProfileApiGateway(profileApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
