/*
 * Supplies the AndroidAssetProvider by calling the held module's provideAndroidAssetProvider.
 * get() and the static method share one path that rejects null.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.services.AndroidAssetProvider;

public final class ApplicationModule_ProvideAndroidAssetProviderFactory implements Factory<AndroidAssetProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAndroidAssetProviderFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public AndroidAssetProvider get() {  
    return provideAndroidAssetProvider(module);
  }

  public static ApplicationModule_ProvideAndroidAssetProviderFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideAndroidAssetProviderFactory(module);
  }

  /**
   * Each call asks the module again, and the module method constructs a new
   * EmberAppAndroidAssetProvider every time, so this class caches nothing itself.
   */
  public static AndroidAssetProvider provideAndroidAssetProvider(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideAndroidAssetProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
