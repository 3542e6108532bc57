/*
 * Supplies the activity-level Context from AuthActivityModule.providesActivityContext; this
 * factory has no other inputs, calls the module on each get(), and rejects a null Context with
 * NullPointerException.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthActivityModule_ProvidesActivityContextFactory
    implements Factory<Context> {
  private final AuthActivityModule module;

  public AuthActivityModule_ProvidesActivityContextFactory(AuthActivityModule module) {
    this.module = module;
  }

  @Override public Context get() {
    return providesActivityContext(module);
  }

  public static AuthActivityModule_ProvidesActivityContextFactory create(
      AuthActivityModule module) {
    return new AuthActivityModule_ProvidesActivityContextFactory(module);
  }

  /**
   * Shared by get() and direct callers, so the non-null rule holds on both paths.
   */
  public static Context providesActivityContext(AuthActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
