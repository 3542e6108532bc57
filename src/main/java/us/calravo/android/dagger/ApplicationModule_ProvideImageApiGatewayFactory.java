/*
 * Builds an ImageApiGateway from an ImageApiClient. get() fetches the client from its provider,
 * then the module wraps it into a gateway. The client therefore has to be resolvable whenever a
 * gateway is requested.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.api.ImageApiClient;
import us.calravo.android.api.ImageApiGateway;

public final class ApplicationModule_ProvideImageApiGatewayFactory implements Factory<ImageApiGateway> {
  private final ApplicationModule module;

  /**
   * The client is held as a Provider rather than an instance, so it is looked up once per get()
   * instead of at construction.
   */
  private final Provider<ImageApiClient> imageApiClientProvider;

  public ApplicationModule_ProvideImageApiGatewayFactory(ApplicationModule module,
      Provider<ImageApiClient> imageApiClientProvider) {
    this.module = module;
    this.imageApiClientProvider = imageApiClientProvider;
  }

  @Override
  public ImageApiGateway get() {
    // The client is resolved first; if its provider throws, the module method is never reached.
    return provideImageApiGateway(module, imageApiClientProvider.get());
  }

  public static ApplicationModule_ProvideImageApiGatewayFactory create(ApplicationModule module,
      Provider<ImageApiClient> imageApiClientProvider) {
    return new ApplicationModule_ProvideImageApiGatewayFactory(module, imageApiClientProvider);
  }

  public static ImageApiGateway provideImageApiGateway(ApplicationModule instance,
      ImageApiClient imageApiClient) {
    // A null gateway from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageApiGateway(imageApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
