/*
 * Adapts YappCoreActivityModule.providesActivity to Dagger's Factory interface, returning the
 * module's activity typed as Activity.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCoreActivityModule_ProvidesActivityFactory
    implements Factory<Activity> {
  private final YappCoreActivityModule module;

  public YappCoreActivityModule_ProvidesActivityFactory(
      YappCoreActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static YappCoreActivityModule_ProvidesActivityFactory create(
      YappCoreActivityModule module) {
    return new YappCoreActivityModule_ProvidesActivityFactory(module);
  }

  /**
   * Static, so it can be called with a module instance and no factory; checkNotNull throws a
   * NullPointerException with the message below when the module's activity is null.
   */
  public static Activity providesActivity(YappCoreActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
