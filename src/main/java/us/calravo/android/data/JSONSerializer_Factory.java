/*
 * Dagger factory that creates JSONSerializer from a provider of the Moshi Document adapter.
 */
package us.calravo.android.data;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import moe.banana.jsonapi2.Document;

public final class JSONSerializer_Factory implements Factory<JSONSerializer> {
  private final Provider<JsonAdapter<Document>> moshiAdapterProvider;

  public JSONSerializer_Factory(Provider<JsonAdapter<Document>> moshiAdapterProvider) {
    this.moshiAdapterProvider = moshiAdapterProvider;
  }

  @Override
  public JSONSerializer get() {
    // The adapter is fetched when get() runs, not when the factory is built. Singleton scoping of
    // JSONSerializer is applied by the Dagger component around this factory, not here.
    return newInstance(moshiAdapterProvider.get());
  }

  public static JSONSerializer_Factory create(
      Provider<JsonAdapter<Document>> moshiAdapterProvider) {
    return new JSONSerializer_Factory(moshiAdapterProvider);
  }

  public static JSONSerializer newInstance(JsonAdapter<Document> moshiAdapter) {
    return new JSONSerializer(moshiAdapter);
  }
}
