/*
 * Builds ApiClientConfigurationImpl instances, taking the application Context from its provider at
 * each get call; create builds the factory and newInstance builds the object directly.
 */
package us.calravo.android.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClientConfigurationImpl_Factory implements Factory<ApiClientConfigurationImpl> {
  private final Provider<Context> applicationContextProvider;

  public ApiClientConfigurationImpl_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public ApiClientConfigurationImpl get() {
    // The provider is queried on every get call, so each call yields a new configuration object.
    return newInstance(applicationContextProvider.get());
  }

  public static ApiClientConfigurationImpl_Factory create(
      Provider<Context> applicationContextProvider) {
    return new ApiClientConfigurationImpl_Factory(applicationContextProvider);
  }

  public static ApiClientConfigurationImpl newInstance(Context applicationContext) {
    return new ApiClientConfigurationImpl(applicationContext);
  }
}
