/*
 * Supplies a Context to Dagger from a YappCordovaPluginModule: get() and the static
 * providesActivityContext both call the module's providesActivityContext and refuse a null result.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class YappCordovaPluginModule_ProvidesActivityContextFactory
    implements Factory<Context> {
  private final YappCordovaPluginModule module;

  public YappCordovaPluginModule_ProvidesActivityContextFactory(
      YappCordovaPluginModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesActivityContext(module);
  }

  public static YappCordovaPluginModule_ProvidesActivityContextFactory
      create(YappCordovaPluginModule module) {
    return new YappCordovaPluginModule_ProvidesActivityContextFactory(module);
  }

  public static Context providesActivityContext(YappCordovaPluginModule instance) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so get() never hands out null.
    return Preconditions.checkNotNull(
        instance.providesActivityContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
