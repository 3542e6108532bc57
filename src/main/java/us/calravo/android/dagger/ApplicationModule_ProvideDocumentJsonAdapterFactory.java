/*
 * Supplies a Moshi JsonAdapter for JSON:API Document objects. get() pulls a Moshi instance from
 * its provider and passes it to the module's adapter method. The static create() builds the
 * factory, and the static provision method lets callers run the module call without a factory
 * instance.
 */
package us.calravo.android.dagger;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import moe.banana.jsonapi2.Document;

public final class ApplicationModule_ProvideDocumentJsonAdapterFactory implements Factory<JsonAdapter<Document>> {
  private final ApplicationModule module;

  private final Provider<Moshi> moshiProvider;

  public ApplicationModule_ProvideDocumentJsonAdapterFactory(ApplicationModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<Document> get() {
    // Moshi is resolved only when get() runs, not when the factory is built. Each call asks the
    // module for a fresh adapter and keeps nothing.
    return provideDocumentJsonAdapter(module, moshiProvider.get());
  }

  public static ApplicationModule_ProvideDocumentJsonAdapterFactory create(
      ApplicationModule module, Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvideDocumentJsonAdapterFactory(module, moshiProvider);
  }

  /**
   * For Moshi conversions of JSON:API Documents Provides Document JsonAdapter
   */
  public static JsonAdapter<Document> provideDocumentJsonAdapter(ApplicationModule instance,
      Moshi moshi) {
    // A null adapter from the module throws NullPointerException with this message, so a null
    // never enters the graph.
    return Preconditions.checkNotNull(instance.provideDocumentJsonAdapter(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
