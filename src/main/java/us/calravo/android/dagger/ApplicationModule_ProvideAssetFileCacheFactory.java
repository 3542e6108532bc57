/*
 * Supplies the AssetFileCache through the held module's provideAssetFileCache, throwing a
 * NullPointerException with the message below if null comes back.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.cache.AssetFileCache;

public final class ApplicationModule_ProvideAssetFileCacheFactory implements Factory<AssetFileCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAssetFileCacheFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public AssetFileCache get() {  
    return provideAssetFileCache(module);
  }

  public static ApplicationModule_ProvideAssetFileCacheFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideAssetFileCacheFactory(module);
  }

  public static AssetFileCache provideAssetFileCache(ApplicationModule module) {
    // The null check is the only logic added here; the cache itself comes from
    // AssetFileCache.getAssetFileCache.
    return Preconditions.checkNotNull(
        module.provideAssetFileCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
