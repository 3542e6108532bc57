/*
 * Dagger factory for FontService. Each get() fetches the application Context from its provider and
 * passes it to the FontService constructor, returning a new instance. The static create and
 * newInstance helpers are shortcuts to the factory and to the service.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FontService_Factory implements Factory<FontService> {
  private final Provider<Context> applicationContextProvider;

  public FontService_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public FontService get() {
    return newInstance(applicationContextProvider.get());
  }

  public static FontService_Factory create(Provider<Context> applicationContextProvider) {
    return new FontService_Factory(applicationContextProvider);
  }

  public static FontService newInstance(Context applicationContext) {
    return new FontService(applicationContext);
  }
}
