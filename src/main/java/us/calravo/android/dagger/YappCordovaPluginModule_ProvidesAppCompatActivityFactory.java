/*
 * Dagger Factory that turns a YappCordovaPluginModule into a source of AppCompatActivity: get()
 * forwards to the static providesAppCompatActivity, which calls the module method of that name and
 * checks its result for null.
 */
package us.calravo.android.dagger;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCordovaPluginModule_ProvidesAppCompatActivityFactory
    implements Factory<AppCompatActivity> {
  private final YappCordovaPluginModule module;

  public YappCordovaPluginModule_ProvidesAppCompatActivityFactory(
      YappCordovaPluginModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return providesAppCompatActivity(module);
  }

  /**
   * Does nothing beyond calling the constructor, so both ways build the same factory.
   */
  public static YappCordovaPluginModule_ProvidesAppCompatActivityFactory create(
      YappCordovaPluginModule module) {
    return new YappCordovaPluginModule_ProvidesAppCompatActivityFactory(module);
  }

  public static AppCompatActivity providesAppCompatActivity(YappCordovaPluginModule instance) {
    return Preconditions.checkNotNull(
        instance.providesAppCompatActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
