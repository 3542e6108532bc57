/*
 * Hands out the module's OrbitAdapter via the Factory interface. It takes no dependencies, and
 * both the instance path and the static path end in one null-checked module call.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.data.OrbitAdapter;

public final class ApplicationModule_ProvideOrbitAdapterFactory implements Factory<OrbitAdapter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOrbitAdapterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OrbitAdapter get() {
    // There is no caching here, so any reuse of one adapter is decided outside this class.
    return provideOrbitAdapter(module);
  }

  public static ApplicationModule_ProvideOrbitAdapterFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideOrbitAdapterFactory(module);
  }

  public static OrbitAdapter provideOrbitAdapter(ApplicationModule instance) {
    // A null adapter leads to NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOrbitAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
