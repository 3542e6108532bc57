/*
 * Dagger factory for NamedImgConfig. create() stores the storage manager provider and the context
 * provider. get() takes one value from each and passes them to newInstance, which calls the
 * injected constructor with the storage manager first and the context second.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NamedImgConfig_Factory implements Factory<NamedImgConfig> {
  private final Provider<IEmberAppStorageManager> emberAppStorageManagerProvider;

  private final Provider<Context> contextProvider;

  public NamedImgConfig_Factory(
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider,
      Provider<Context> contextProvider) {  
    this.emberAppStorageManagerProvider = emberAppStorageManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NamedImgConfig get() {  
    // Each call builds a new NamedImgConfig with its own empty JSON cache.
    return newInstance(
        emberAppStorageManagerProvider.get(), contextProvider.get());
  }

  public static NamedImgConfig_Factory create(
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider,
      Provider<Context> contextProvider) {  
    return new NamedImgConfig_Factory(emberAppStorageManagerProvider, contextProvider);
  }

  public static NamedImgConfig newInstance(
        IEmberAppStorageManager emberAppStorageManager, Context context) {  
    return new NamedImgConfig(emberAppStorageManager, context);
  }
}
