/*
 * Injects the Ember asset preparer and the React Native host into a YappCoreApplication, reading
 * each from its own provider. injectMembers sets both fields, preparer first; the static setters
 * let a caller assign one field with a value it already holds. The fields are assigned directly,
 * so they must stay visible to this package.
 */
package us.calravo.android;

import com.facebook.react.ReactNativeHost;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.services.EmberAppAssetPreparer;

public final class YappCoreApplication_MembersInjector implements MembersInjector<YappCoreApplication> {
  private final Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider;

  private final Provider<ReactNativeHost> reactNativeHostProvider;

  public YappCoreApplication_MembersInjector(
      Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider,
      Provider<ReactNativeHost> reactNativeHostProvider) {
    this.emberAppAssetPreparerProvider = emberAppAssetPreparerProvider;
    this.reactNativeHostProvider = reactNativeHostProvider;
  }

  public static MembersInjector<YappCoreApplication> create(
      Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider,
      Provider<ReactNativeHost> reactNativeHostProvider) {
    return new YappCoreApplication_MembersInjector(emberAppAssetPreparerProvider, reactNativeHostProvider);
  }

  @Override
  public void injectMembers(YappCoreApplication instance) {
    // Each get may create or reuse an instance depending on the provider; nothing is cached here,
    // so every injectMembers call asks both providers again.
    injectEmberAppAssetPreparer(instance, emberAppAssetPreparerProvider.get());
    injectReactNativeHost(instance, reactNativeHostProvider.get());
  }

  public static void injectEmberAppAssetPreparer(YappCoreApplication instance,
      EmberAppAssetPreparer emberAppAssetPreparer) {
    instance.emberAppAssetPreparer = emberAppAssetPreparer;
  }

  public static void injectReactNativeHost(YappCoreApplication instance,
      ReactNativeHost reactNativeHost) {
    instance.reactNativeHost = reactNativeHost;
  }
}
