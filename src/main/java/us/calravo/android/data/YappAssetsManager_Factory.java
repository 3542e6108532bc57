/*
 * Builds YappAssetsManager instances for dependency injection, holding one provider for each
 * constructor argument and resolving them only when an instance is requested.
 */
package us.calravo.android.data;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.cache.ThumbnailCache;
import us.calravo.android.data.db.DatabaseHelper;

public final class YappAssetsManager_Factory implements Factory<YappAssetsManager> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<DatabaseHelper> dbProvider;

  private final Provider<AssetFileCache> assetFileCacheProvider;

  private final Provider<ThumbnailCache> thumbnailCacheProvider;

  private final Provider<SplashCache> splashCacheProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<Bus> busProvider;

  public YappAssetsManager_Factory(Provider<Context> applicationContextProvider,
      Provider<DatabaseHelper> dbProvider, Provider<AssetFileCache> assetFileCacheProvider,
      Provider<ThumbnailCache> thumbnailCacheProvider,
      Provider<SplashCache> splashCacheProvider, Provider<RequestQueue> requestQueueProvider,
      Provider<Bus> busProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.dbProvider = dbProvider;
    this.assetFileCacheProvider = assetFileCacheProvider;
    this.thumbnailCacheProvider = thumbnailCacheProvider;
    this.splashCacheProvider = splashCacheProvider;
    this.requestQueueProvider = requestQueueProvider;
    this.busProvider = busProvider;
  }

  /**
   * Asks each provider for a value on every call and builds a new manager. This class keeps no
   * instance, so any sharing comes from whatever holds the factory.
   */
  @Override
  public YappAssetsManager get() {
    return newInstance(applicationContextProvider.get(), dbProvider.get(),
        assetFileCacheProvider.get(), thumbnailCacheProvider.get(), splashCacheProvider.get(),
        requestQueueProvider.get(), busProvider.get());
  }

  /**
   * Static creator that takes the providers in the same order as the constructor.
   */
  public static YappAssetsManager_Factory create(Provider<Context> applicationContextProvider,
      Provider<DatabaseHelper> dbProvider, Provider<AssetFileCache> assetFileCacheProvider,
      Provider<ThumbnailCache> thumbnailCacheProvider,
      Provider<SplashCache> splashCacheProvider, Provider<RequestQueue> requestQueueProvider,
      Provider<Bus> busProvider) {
    return new YappAssetsManager_Factory(applicationContextProvider, dbProvider, assetFileCacheProvider, thumbnailCacheProvider, splashCacheProvider, requestQueueProvider, busProvider);
  }

  /**
   * Builds the manager directly from resolved values, in constructor order; get delegates here.
   */
  public static YappAssetsManager newInstance(Context applicationContext, DatabaseHelper db,
      AssetFileCache assetFileCache, ThumbnailCache thumbnailCache, SplashCache splashCache,
      RequestQueue requestQueue, Bus bus) {
    return new YappAssetsManager(applicationContext, db, assetFileCache, thumbnailCache, splashCache, requestQueue, bus);
  }
}
