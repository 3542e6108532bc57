/*
 * Dagger Factory for the YappCoreActivity bound by YappCoreActivityModule; get() delegates to the
 * static provideYappCoreActivity, which calls the module and fails fast on null.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.ui.yappcore.YappCoreActivity;

public final class YappCoreActivityModule_ProvideYappCoreActivityFactory
    implements Factory<YappCoreActivity> {
  private final YappCoreActivityModule module;

  public YappCoreActivityModule_ProvideYappCoreActivityFactory(YappCoreActivityModule module) {
    this.module = module;
  }

  @Override
  public YappCoreActivity get() {
    return provideYappCoreActivity(module);
  }

  public static YappCoreActivityModule_ProvideYappCoreActivityFactory create(
      YappCoreActivityModule module) {
    return new YappCoreActivityModule_ProvideYappCoreActivityFactory(module);
  }

  /**
   * The module method returns the activity passed to the module's constructor, so this throws only
   * when that module was built with null.
   */
  public static YappCoreActivity provideYappCoreActivity(YappCoreActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideYappCoreActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
