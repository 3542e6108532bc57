/*
 * Dagger factory for EmberAppStorageManager. Each get() takes the Context from its provider and
 * constructs a new manager, and the static create and newInstance helpers build the factory or the
 * manager without a provider.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmberAppStorageManager_Factory implements Factory<EmberAppStorageManager> {
  private final Provider<Context> contextProvider;

  public EmberAppStorageManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EmberAppStorageManager get() {
    return newInstance(contextProvider.get());
  }

  public static EmberAppStorageManager_Factory create(Provider<Context> contextProvider) {
    return new EmberAppStorageManager_Factory(contextProvider);
  }

  public static EmberAppStorageManager newInstance(Context context) {
    return new EmberAppStorageManager(context);
  }
}
