/*
 * Wraps a YappCordovaPluginModule as a Dagger Factory of Activity; each get() asks the module
 * again through the static providesActivity helper.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCordovaPluginModule_ProvidesActivityFactory
    implements Factory<Activity> {
  private final YappCordovaPluginModule module;

  public YappCordovaPluginModule_ProvidesActivityFactory(
      YappCordovaPluginModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static YappCordovaPluginModule_ProvidesActivityFactory create(
      YappCordovaPluginModule module) {
    return new YappCordovaPluginModule_ProvidesActivityFactory(module);
  }

  /**
   * Can be called with just a module instance and no factory; a null from the module becomes a
   * NullPointerException carrying the message below.
   */
  public static Activity providesActivity(YappCordovaPluginModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
