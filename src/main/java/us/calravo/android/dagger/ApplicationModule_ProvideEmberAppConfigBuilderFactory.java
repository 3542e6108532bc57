/*
 * Hands out the module's EmberAppConfigBuilder through the dependency-injection Factory interface.
 * get() and the static provision method both end in the same null-checked module call.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.services.EmberAppConfigBuilder;

public final class ApplicationModule_ProvideEmberAppConfigBuilderFactory implements Factory<EmberAppConfigBuilder> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEmberAppConfigBuilderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EmberAppConfigBuilder get() {
    // There is no caching at this level, so repeated get() calls reach the module each time.
    return provideEmberAppConfigBuilder(module);
  }

  public static ApplicationModule_ProvideEmberAppConfigBuilderFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideEmberAppConfigBuilderFactory(module);
  }

  public static EmberAppConfigBuilder provideEmberAppConfigBuilder(ApplicationModule instance) {
    // Turns a null from the module into a NullPointerException with this message rather than
    // returning it.
    return Preconditions.checkNotNull(instance.provideEmberAppConfigBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
