/*
 * Produces the @ForActivity Context from a held ActivityModule. get() and the static helper share
 * the same null-checked call.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvidesActivityContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesActivityContext(module);
  }

  public static ActivityModule_ProvidesActivityContextFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesActivityContextFactory(module);
  }

  public static Context providesActivityContext(ActivityModule instance) {
    // A module built with a null activity makes this throw NullPointerException with the given
    // message rather than injecting null.
    return Preconditions.checkNotNull(instance.providesActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
