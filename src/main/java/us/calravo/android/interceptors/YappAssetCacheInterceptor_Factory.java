/*
 * Builds YappAssetCacheInterceptor objects for dependency injection by resolving an AssetFileCache
 * provider and passing the cache to the interceptor's constructor, either through get() or
 * directly through newInstance.
 */
package us.calravo.android.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.cache.AssetFileCache;

public final class YappAssetCacheInterceptor_Factory implements Factory<YappAssetCacheInterceptor> {
  private final Provider<AssetFileCache> assetCacheProvider;

  public YappAssetCacheInterceptor_Factory(Provider<AssetFileCache> assetCacheProvider) {
    this.assetCacheProvider = assetCacheProvider;
  }

  @Override
  public YappAssetCacheInterceptor get() {
    // Each call resolves the provider again and constructs a new interceptor, so repeated calls do
    // not return the same object.
    return newInstance(assetCacheProvider.get());
  }

  public static YappAssetCacheInterceptor_Factory create(
      Provider<AssetFileCache> assetCacheProvider) {
    return new YappAssetCacheInterceptor_Factory(assetCacheProvider);
  }

  /** Proxies {@link YappAssetCacheInterceptor#YappAssetCacheInterceptor(AssetFileCache)}. */
  public static YappAssetCacheInterceptor newInstance(AssetFileCache assetFileCache) {
    return new YappAssetCacheInterceptor(assetFileCache);
  }
}
