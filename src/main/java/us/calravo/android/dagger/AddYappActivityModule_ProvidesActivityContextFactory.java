/*
 * Produces the @ForActivity Context from a held AddYappActivityModule, routing get() through a
 * null-checked static helper.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddYappActivityModule_ProvidesActivityContextFactory implements Factory<Context> {
  private final AddYappActivityModule module;

  public AddYappActivityModule_ProvidesActivityContextFactory(AddYappActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesActivityContext(module);
  }

  public static AddYappActivityModule_ProvidesActivityContextFactory create(AddYappActivityModule module) {
    return new AddYappActivityModule_ProvidesActivityContextFactory(module);
  }

  public static Context providesActivityContext(AddYappActivityModule instance) {
    // If the module was built with a null activity, this throws NullPointerException instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.providesActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
