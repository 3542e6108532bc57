/*
 * Builds SplashImageInterceptor objects for dependency injection from a splash cache provider and
 * a store provider. get() resolves both providers and passes the results to newInstance, which
 * calls the constructor with the cache first and the store second.
 */
package us.calravo.android.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.cache.SplashCache;
import us.calravo.android.data.Store;

public final class SplashImageInterceptor_Factory implements Factory<SplashImageInterceptor> {
  private final Provider<SplashCache> splashCacheProvider;

  private final Provider<Store> storeProvider;

  public SplashImageInterceptor_Factory(
      Provider<SplashCache> splashCacheProvider, Provider<Store> storeProvider) {
    this.splashCacheProvider = splashCacheProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SplashImageInterceptor get() {
    // Both providers are consulted on every call, and each call constructs a separate interceptor.
    return newInstance(splashCacheProvider.get(), storeProvider.get());
  }

  public static SplashImageInterceptor_Factory create(
      Provider<SplashCache> splashCacheProvider, Provider<Store> storeProvider) {
    // Holds the providers unresolved until get() runs.
    return new SplashImageInterceptor_Factory(splashCacheProvider, storeProvider);
  }

  /**
   * Proxies {@link SplashImageInterceptor#SplashImageInterceptor(SplashCache, Store)}.
   */
  public static SplashImageInterceptor newInstance(
      SplashCache splashCache, Store store) {
    return new SplashImageInterceptor(splashCache, store);
  }
}
