/*
 * Supplies UploadableResourceFactory instances to Dagger by holding one Provider per constructor
 * dependency. Each get() pulls a value from every provider and passes them, in constructor order,
 * to newInstance, which calls the constructor directly. create only wraps a set of providers in a
 * factory, and newInstance builds the object from values that are already resolved. Nothing is
 * cached here, so any sharing of instances depends on how the providers passed in behave.
 */
package us.calravo.android.uploader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.JSONAPISerializer;
import us.calravo.android.services.YappHost;
import us.calravo.android.util.IOCoroutineScope;

public final class UploadableResourceFactory_Factory implements Factory<UploadableResourceFactory> {
  private final Provider<JSONAPISerializer> jsonAPISerializerProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<IOCoroutineScope> ioCoroutineScopeProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<YappHost> yappHostProvider;

  public UploadableResourceFactory_Factory(Provider<JSONAPISerializer> jsonAPISerializerProvider,
      Provider<YappApiClient> yappApiClientProvider,
      Provider<IOCoroutineScope> ioCoroutineScopeProvider,
      Provider<Context> applicationContextProvider, Provider<YappHost> yappHostProvider) {
    this.jsonAPISerializerProvider = jsonAPISerializerProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.ioCoroutineScopeProvider = ioCoroutineScopeProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.yappHostProvider = yappHostProvider;
  }

  /**
   * Asks every provider again on each call, so each call constructs a new
   * UploadableResourceFactory even when the providers return the same dependency objects.
   */
  @Override
  public UploadableResourceFactory get() {
    return newInstance(
        jsonAPISerializerProvider.get(),
        yappApiClientProvider.get(),
        ioCoroutineScopeProvider.get(),
        applicationContextProvider.get(),
        yappHostProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public static UploadableResourceFactory_Factory create(
      Provider<JSONAPISerializer> jsonAPISerializerProvider,
      Provider<YappApiClient> yappApiClientProvider,
      Provider<IOCoroutineScope> ioCoroutineScopeProvider,
      Provider<Context> applicationContextProvider, Provider<YappHost> yappHostProvider) {
    return new UploadableResourceFactory_Factory(
        jsonAPISerializerProvider,
        yappApiClientProvider,
        ioCoroutineScopeProvider,
        applicationContextProvider,
        yappHostProvider);
  }

  public static UploadableResourceFactory newInstance(JSONAPISerializer jsonAPISerializer,
      YappApiClient yappApiClient, IOCoroutineScope ioCoroutineScope, Context applicationContext,
      YappHost yappHost) {
    return new UploadableResourceFactory(
        jsonAPISerializer,
        yappApiClient,
        ioCoroutineScope,
        applicationContext,
        yappHost);
  }
}
