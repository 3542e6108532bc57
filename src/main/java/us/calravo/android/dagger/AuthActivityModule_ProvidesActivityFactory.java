/*
 * Supplies the Activity from AuthActivityModule.providesActivity; it needs only the module, calls
 * it on each get(), and throws NullPointerException if the module returns null.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthActivityModule_ProvidesActivityFactory
    implements Factory<Activity> {
  private final AuthActivityModule module;

  public AuthActivityModule_ProvidesActivityFactory(AuthActivityModule module) {
    this.module = module;
  }

  @Override public Activity get() {
    // Delegates to the static method below, so the null check runs here as well.
    return providesActivity(module);
  }

  public static AuthActivityModule_ProvidesActivityFactory create(AuthActivityModule module) {
    return new AuthActivityModule_ProvidesActivityFactory(module);
  }

  public static Activity providesActivity(AuthActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
