/*
 * Supplies the DefaultCoroutineScope through the held module, with a null scope rejected before it
 * is returned.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.util.DefaultCoroutineScope;

public final class ApplicationModule_ProvideDefaultCoroutineScopeFactory implements Factory<DefaultCoroutineScope> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDefaultCoroutineScopeFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public DefaultCoroutineScope get() {  
    return provideDefaultCoroutineScope(module);
  }

  public static ApplicationModule_ProvideDefaultCoroutineScopeFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideDefaultCoroutineScopeFactory(module);
  }

  /**
   * Every call goes back to the module, which calls CoroutineScopesKt.DefaultCoroutineScope()
   * again; this class keeps no scope of its own.
   */
  public static DefaultCoroutineScope provideDefaultCoroutineScope(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideDefaultCoroutineScope(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
