/*
 * Creates YappApiClient instances from the application Context, an AuthorizationSerializer, the
 * ApiClientConfiguration and an event Bus. get resolves the Context, the configuration and the Bus
 * at once. The serializer is passed as a dagger Lazy instead, so its provider is called only when
 * the client first asks for it.
 */
package us.calravo.android.api;

import android.content.Context;

import com.hwangjr.rxbus.Bus;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class YappApiClient_Factory implements Factory<YappApiClient> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<AuthorizationSerializer> authorizationSerializerProvider;

  private final Provider<ApiClientConfiguration> apiClientConfigurationProvider;

  private final Provider<Bus> busProvider;

  public YappApiClient_Factory(Provider<Context> applicationContextProvider,
      Provider<AuthorizationSerializer> authorizationSerializerProvider,
      Provider<ApiClientConfiguration> apiClientConfigurationProvider,
      Provider<Bus> busProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.authorizationSerializerProvider = authorizationSerializerProvider;
    this.apiClientConfigurationProvider = apiClientConfigurationProvider;
    this.busProvider = busProvider;
  }

  @Override
  public YappApiClient get() {
    // DoubleCheck.lazy wraps the serializer provider: the first get on the Lazy calls the
    // provider, and later calls return that same instance. The other three arguments are resolved
    // here, in the same order as the constructor.
    return newInstance(applicationContextProvider.get(), DoubleCheck.lazy(authorizationSerializerProvider), apiClientConfigurationProvider.get(), busProvider.get());
  }

  public static YappApiClient_Factory create(Provider<Context> applicationContextProvider,
      Provider<AuthorizationSerializer> authorizationSerializerProvider,
      Provider<ApiClientConfiguration> apiClientConfigurationProvider,
      Provider<Bus> busProvider) {
    return new YappApiClient_Factory(applicationContextProvider, authorizationSerializerProvider, apiClientConfigurationProvider, busProvider);
  }

  /**
   * Static path taking an already built Lazy, so the caller decides when the serializer is
   * resolved.
   */
  public static YappApiClient newInstance(Context applicationContext,
      Lazy<AuthorizationSerializer> authorizationSerializer,
      ApiClientConfiguration apiClientConfiguration, Bus bus) {
    return new YappApiClient(applicationContext, authorizationSerializer, apiClientConfiguration, bus);
  }
}
