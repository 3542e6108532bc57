/*
 * Dagger factory for JSONAPISerializer that holds providers for its three collaborators and
 * resolves them only when an instance is requested.
 */
package us.calravo.android.data;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class JSONAPISerializer_Factory implements Factory<JSONAPISerializer> {
  private final Provider<OrbitAdapter> orbitAdapterProvider;

  private final Provider<JSONSerializer> jsonSerializerProvider;

  private final Provider<JsonAdapter<Map>> mapJsonAdapterProvider;

  public JSONAPISerializer_Factory(Provider<OrbitAdapter> orbitAdapterProvider,
      Provider<JSONSerializer> jsonSerializerProvider,
      Provider<JsonAdapter<Map>> mapJsonAdapterProvider) {
    this.orbitAdapterProvider = orbitAdapterProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.mapJsonAdapterProvider = mapJsonAdapterProvider;
  }

  @Override
  public JSONAPISerializer get() {
    // Each get() pulls a value from all three providers, in constructor order: OrbitAdapter,
    // JSONSerializer, map adapter. The JSONSerializer class is annotated @Singleton, so its
    // binding can hand back one shared instance, while the others follow their own bindings.
    return newInstance(orbitAdapterProvider.get(), jsonSerializerProvider.get(), mapJsonAdapterProvider.get());
  }

  public static JSONAPISerializer_Factory create(Provider<OrbitAdapter> orbitAdapterProvider,
      Provider<JSONSerializer> jsonSerializerProvider,
      Provider<JsonAdapter<Map>> mapJsonAdapterProvider) {
    return new JSONAPISerializer_Factory(orbitAdapterProvider, jsonSerializerProvider, mapJsonAdapterProvider);
  }

  public static JSONAPISerializer newInstance(OrbitAdapter orbitAdapter,
      JSONSerializer jsonSerializer, JsonAdapter<Map> mapJsonAdapter) {
    // Skips the providers and passes the given objects straight to the constructor.
    return new JSONAPISerializer(orbitAdapter, jsonSerializer, mapJsonAdapter);
  }
}
