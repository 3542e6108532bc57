/*
 * Assigns a JSONAPIRecordCache to the recordCache field of an OrbitRecordCachePlugin.
 * injectMembers fetches an instance from the stored provider and passes it to the static
 * injectRecordCache, which performs the field write.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.JSONAPIRecordCache;

public final class OrbitRecordCachePlugin_MembersInjector implements MembersInjector<OrbitRecordCachePlugin> {
  private final Provider<JSONAPIRecordCache> recordCacheProvider;

  public OrbitRecordCachePlugin_MembersInjector(
      Provider<JSONAPIRecordCache> recordCacheProvider) {
    this.recordCacheProvider = recordCacheProvider;
  }

  public static MembersInjector<OrbitRecordCachePlugin> create(
      Provider<JSONAPIRecordCache> recordCacheProvider) {
    return new OrbitRecordCachePlugin_MembersInjector(recordCacheProvider);
  }

  @Override
  public void injectMembers(OrbitRecordCachePlugin instance) {
    // get() is called on each injection; whether the cache is shared is up to the provider.
    injectRecordCache(instance, recordCacheProvider.get());
  }

  public static void injectRecordCache(OrbitRecordCachePlugin instance,
      JSONAPIRecordCache recordCache) {
    instance.recordCache = recordCache;
  }
}
