/*
 * Exposes YappCoreActivityModule's @ForActivity Context binding as a Dagger Factory, calling the
 * module on each get() and checking the result for null.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCoreActivityModule_ProvidesActivityContextFactory
    implements Factory<Context> {
  private final YappCoreActivityModule module;

  public YappCoreActivityModule_ProvidesActivityContextFactory(YappCoreActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesActivityContext(module);
  }

  public static YappCoreActivityModule_ProvidesActivityContextFactory create(
      YappCoreActivityModule module) {
    return new YappCoreActivityModule_ProvidesActivityContextFactory(module);
  }

  /**
   * The Context returned is the module's YappCoreActivity itself, so a NullPointerException here
   * means the module was given a null activity.
   */
  public static Context providesActivityContext(YappCoreActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
