/*
 * Sets DocumentPreviewPlugin's downloadCache field through Dagger's MembersInjector contract,
 * taking a value from the stored provider each time injectMembers runs.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.cache.DownloadCache;

public final class DocumentPreviewPlugin_MembersInjector implements MembersInjector<DocumentPreviewPlugin> {
  private final Provider<DownloadCache> downloadCacheProvider;

  public DocumentPreviewPlugin_MembersInjector(Provider<DownloadCache> downloadCacheProvider) {
    this.downloadCacheProvider = downloadCacheProvider;
  }

  public static MembersInjector<DocumentPreviewPlugin> create(
      Provider<DownloadCache> downloadCacheProvider) {
    return new DocumentPreviewPlugin_MembersInjector(downloadCacheProvider);
  }

  @Override
  public void injectMembers(DocumentPreviewPlugin instance) {
    injectDownloadCache(instance, downloadCacheProvider.get());
  }

  public static void injectDownloadCache(
      DocumentPreviewPlugin instance, DownloadCache downloadCache) {
    // Assigns the package-private field directly, so this class needs to stay in the same package
    // as the plugin.
    instance.downloadCache = downloadCache;
  }
}
