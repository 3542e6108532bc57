/*
 * Dagger factory that builds an EmberAppAndroidAssetProvider. Each get() call pulls the
 * application Context from its provider and returns a new instance rather than a cached one.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmberAppAndroidAssetProvider_Factory
    implements Factory<EmberAppAndroidAssetProvider> {
  private final Provider<Context> contextProvider;

  public EmberAppAndroidAssetProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EmberAppAndroidAssetProvider get() {
    return newInstance(contextProvider.get());
  }

  public static EmberAppAndroidAssetProvider_Factory create(Provider<Context> contextProvider) {
    return new EmberAppAndroidAssetProvider_Factory(contextProvider);
  }

  /**
   * Static entry point that builds the provider directly, without a Provider.
   */
  public static EmberAppAndroidAssetProvider newInstance(Context context) {
    return new EmberAppAndroidAssetProvider(context);
  }
}
