/*
 * Supplies the ImageCache binding by forwarding to the module with no dependencies. The factory
 * keeps only the module and shares its provision logic with the static method.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.cache.ImageCache;

public final class ApplicationModule_ProvideImageCacheFactory implements Factory<ImageCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideImageCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ImageCache get() {
    // Each call asks the module again; this class keeps no cached cache object.
    return provideImageCache(module);
  }

  public static ApplicationModule_ProvideImageCacheFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideImageCacheFactory(module);
  }

  /**
   * Cache configuration for cache for downloaded images.
   */
  public static ImageCache provideImageCache(ApplicationModule instance) {
    // A null cache causes NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideImageCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
