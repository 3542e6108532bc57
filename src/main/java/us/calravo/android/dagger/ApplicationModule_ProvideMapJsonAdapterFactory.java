/*
 * Provides a JsonAdapter for maps, built from Moshi. get() resolves Moshi through its provider and
 * the module derives the adapter from it. The Map type is raw, so the compiler does not check the
 * adapter's key and value types.
 */
package us.calravo.android.dagger;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMapJsonAdapterFactory implements Factory<JsonAdapter<Map>> {
  private final ApplicationModule module;

  /**
   * Moshi is looked up through the provider on each get() rather than once at construction.
   */
  private final Provider<Moshi> moshiProvider;

  public ApplicationModule_ProvideMapJsonAdapterFactory(ApplicationModule module,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<Map> get() {
    // A new module call happens per request; adapters are not cached in this class.
    return provideMapJsonAdapter(module, moshiProvider.get());
  }

  public static ApplicationModule_ProvideMapJsonAdapterFactory create(ApplicationModule module,
      Provider<Moshi> moshiProvider) {
    return new ApplicationModule_ProvideMapJsonAdapterFactory(module, moshiProvider);
  }

  public static JsonAdapter<Map> provideMapJsonAdapter(ApplicationModule instance, Moshi moshi) {
    // A null adapter results in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMapJsonAdapter(moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
