/*
 * Fills the store and yappAssetsManager fields of a YappInstallService for Dagger member
 * injection. injectMembers asks each provider for a value on every call and assigns store before
 * yappAssetsManager through the static helpers, which other code can also call to set one field
 * with a value it already holds.
 */
package us.calravo.android.data;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YappInstallService_MembersInjector implements MembersInjector<YappInstallService> {
  private final Provider<Store> storeProvider;

  private final Provider<YappAssetsManager> yappAssetsManagerProvider;

  public YappInstallService_MembersInjector(Provider<Store> storeProvider,
      Provider<YappAssetsManager> yappAssetsManagerProvider) {
    this.storeProvider = storeProvider;
    this.yappAssetsManagerProvider = yappAssetsManagerProvider;
  }

  public static MembersInjector<YappInstallService> create(Provider<Store> storeProvider,
      Provider<YappAssetsManager> yappAssetsManagerProvider) {
    return new YappInstallService_MembersInjector(storeProvider, yappAssetsManagerProvider);
  }

  @Override
  public void injectMembers(YappInstallService instance) {
    // Whether each get returns a new or shared instance depends on how the provider's binding is
    // scoped.
    injectStore(instance, storeProvider.get());
    injectYappAssetsManager(instance, yappAssetsManagerProvider.get());
  }

  public static void injectStore(YappInstallService instance, Store store) {
    instance.store = store;
  }

  public static void injectYappAssetsManager(YappInstallService instance,
      YappAssetsManager yappAssetsManager) {
    instance.yappAssetsManager = yappAssetsManager;
  }
}
