/*
 * Supplies the DownloadCache binding by delegating straight to the module, with no dependencies of
 * its own. create() and the constructor are two ways to build the same factory.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.cache.DownloadCache;

public final class ApplicationModule_ProvideDownloadCacheFactory implements Factory<DownloadCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDownloadCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DownloadCache get() {
    // Each call asks the module again and stores nothing here. Any single-instance behaviour has
    // to come from the module or from whatever wraps this factory.
    return provideDownloadCache(module);
  }

  public static ApplicationModule_ProvideDownloadCacheFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDownloadCacheFactory(module);
  }

  /**
   * Cache configuration for cache for downloaded resources.
   */
  public static DownloadCache provideDownloadCache(ApplicationModule instance) {
    // A null result is rejected with NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideDownloadCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
