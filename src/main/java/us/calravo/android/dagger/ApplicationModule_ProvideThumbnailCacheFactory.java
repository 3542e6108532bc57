/*
 * Exposes ApplicationModule.provideThumbnailCache as a dependency-free Factory; every get() calls
 * the module anew, and a null cache throws NullPointerException.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.cache.ThumbnailCache;

public final class ApplicationModule_ProvideThumbnailCacheFactory
    implements Factory<ThumbnailCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideThumbnailCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ThumbnailCache get() {
    // Holds no instance of its own, so a single shared ThumbnailCache must come from the module or
    // an enclosing scope.
    return provideThumbnailCache(module);
  }

  public static ApplicationModule_ProvideThumbnailCacheFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideThumbnailCacheFactory(module);
  }

  public static ThumbnailCache provideThumbnailCache(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideThumbnailCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
