/*
 * Provides the application-wide Context from ApplicationModule.providesApplicationContext; the
 * factory has no other dependencies, keeps no copy, and throws NullPointerException when the
 * module yields null.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApplicationContextFactory
    implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override public Context get() {
    return providesApplicationContext(module);
  }

  public static ApplicationModule_ProvidesApplicationContextFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationContextFactory(module);
  }

  public static Context providesApplicationContext(ApplicationModule instance) {
    // The message names the broken rule: this binding is not marked Nullable, so null is treated
    // as an error.
    return Preconditions.checkNotNull(
        instance.providesApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
