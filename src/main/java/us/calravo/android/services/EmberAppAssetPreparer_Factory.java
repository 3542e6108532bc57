/*
 * Dagger factory for EmberAppAssetPreparer that holds one provider per constructor argument. get()
 * asks each provider for its value in constructor order and passes the values to newInstance, so
 * each call yields a fresh preparer. The static create and newInstance helpers build the factory
 * or the preparer directly.
 */
package us.calravo.android.services;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmberAppAssetPreparer_Factory implements Factory<EmberAppAssetPreparer> {
  /**
   * Supplies the AndroidAssetProvider binding passed as the preparer's first argument.
   */
  private final Provider<AndroidAssetProvider> androidAssetProvider;

  private final Provider<EmberAppConfigBuilder> emberAppConfigBuilderProvider;

  private final Provider<IEmberAppStorageManager> emberAppStorageManagerProvider;

  public EmberAppAssetPreparer_Factory(
      Provider<AndroidAssetProvider> androidAssetProvider,
      Provider<EmberAppConfigBuilder> emberAppConfigBuilderProvider,
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider) {
    this.androidAssetProvider = androidAssetProvider;
    this.emberAppConfigBuilderProvider = emberAppConfigBuilderProvider;
    this.emberAppStorageManagerProvider = emberAppStorageManagerProvider;
  }

  @Override
  public EmberAppAssetPreparer get() {
    // Dependencies are resolved only when get() runs, not when the factory is built, so the
    // providers may hand out different instances on each call.
    return newInstance(
        androidAssetProvider.get(),
        emberAppConfigBuilderProvider.get(),
        emberAppStorageManagerProvider.get());
  }

  public static EmberAppAssetPreparer_Factory create(
      Provider<AndroidAssetProvider> androidAssetProvider,
      Provider<EmberAppConfigBuilder> emberAppConfigBuilderProvider,
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider) {
    return new EmberAppAssetPreparer_Factory(
        androidAssetProvider, emberAppConfigBuilderProvider, emberAppStorageManagerProvider);
  }

  public static EmberAppAssetPreparer newInstance(
      AndroidAssetProvider androidAssetProvider,
      EmberAppConfigBuilder emberAppConfigBuilder,
      IEmberAppStorageManager emberAppStorageManager) {
    return new EmberAppAssetPreparer(
        androidAssetProvider, emberAppConfigBuilder, emberAppStorageManager);
  }
}
