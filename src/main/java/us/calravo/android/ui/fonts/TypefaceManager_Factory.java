/*
 * Builds TypefaceManager objects for the dependency graph. get() takes an application Context from
 * the held provider and passes it to newInstance, which calls the constructor. create wraps a
 * Context provider in a new factory. newInstance also works alone when a Context is already at
 * hand.
 */
package us.calravo.android.ui.fonts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypefaceManager_Factory implements Factory<TypefaceManager> {
  private final Provider<Context> applicationContextProvider;

  public TypefaceManager_Factory(Provider<Context> applicationContextProvider) {  
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public TypefaceManager get() {  
    return newInstance(applicationContextProvider.get());
  }

  public static TypefaceManager_Factory create(Provider<Context> applicationContextProvider) {
    return new TypefaceManager_Factory(applicationContextProvider);
  }

  public static TypefaceManager newInstance(Context context) {
    return new TypefaceManager(context);
  }
}
