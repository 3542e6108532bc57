/*
 * Produces the Activity binding from a held AddYappActivityModule, with the same null-checked
 * static path as the other factories.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddYappActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final AddYappActivityModule module;

  public AddYappActivityModule_ProvidesActivityFactory(AddYappActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static AddYappActivityModule_ProvidesActivityFactory create(AddYappActivityModule module) {
    return new AddYappActivityModule_ProvidesActivityFactory(module);
  }

  public static Activity providesActivity(AddYappActivityModule instance) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
