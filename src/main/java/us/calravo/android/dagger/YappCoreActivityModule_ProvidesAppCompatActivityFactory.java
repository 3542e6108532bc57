/*
 * Dagger Factory that yields YappCoreActivityModule's activity as an AppCompatActivity; get() goes
 * through the static providesAppCompatActivity, which asks the module each time and rejects null.
 */
package us.calravo.android.dagger;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCoreActivityModule_ProvidesAppCompatActivityFactory
    implements Factory<AppCompatActivity> {
  /**
   * Held for the factory's lifetime; every get() reads through this same module.
   */
  private final YappCoreActivityModule module;

  public YappCoreActivityModule_ProvidesAppCompatActivityFactory(
      YappCoreActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return providesAppCompatActivity(module);
  }

  /**
   * Gives the same result as calling the constructor.
   */
  public static YappCoreActivityModule_ProvidesAppCompatActivityFactory create(
      YappCoreActivityModule module) {
    return new YappCoreActivityModule_ProvidesAppCompatActivityFactory(module);
  }

  public static AppCompatActivity providesAppCompatActivity(YappCoreActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesAppCompatActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
