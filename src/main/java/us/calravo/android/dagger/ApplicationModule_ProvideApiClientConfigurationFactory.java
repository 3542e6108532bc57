/*
 * Supplies the ApiClientConfiguration by delegating to the held module, with the result checked
 * for null before it is returned.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.api.ApiClientConfiguration;

public final class ApplicationModule_ProvideApiClientConfigurationFactory implements Factory<ApiClientConfiguration> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApiClientConfigurationFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public ApiClientConfiguration get() {  
    return provideApiClientConfiguration(module);
  }

  public static ApplicationModule_ProvideApiClientConfigurationFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApiClientConfigurationFactory(module);
  }

  /**
   * The module builds a fresh ApiClientConfigurationImpl per call; this class keeps only the
   * module reference, not the result.
   */
  public static ApiClientConfiguration provideApiClientConfiguration(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideApiClientConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
