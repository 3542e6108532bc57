/*
 * Exposes ApplicationModule.provideSplashCache as a Factory with no dependencies; each get() calls
 * the module again, and a null result raises NullPointerException.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.cache.SplashCache;

public final class ApplicationModule_ProvideSplashCacheFactory
    implements Factory<SplashCache> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSplashCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SplashCache get() {
    return provideSplashCache(module);
  }

  public static ApplicationModule_ProvideSplashCacheFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSplashCacheFactory(module);
  }

  /**
   * Usable without a factory instance; get() delegates here so both share the null check.
   */
  public static SplashCache provideSplashCache(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSplashCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
