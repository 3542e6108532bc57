/*
 * Exposes the module's MainCoroutineScope through the Factory interface. get() and create() are
 * the entry points, and both paths rely on the one static provision method.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.util.MainCoroutineScope;

public final class ApplicationModule_ProvideMainCoroutineScopeFactory implements Factory<MainCoroutineScope> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainCoroutineScopeFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainCoroutineScope get() {
    // Nothing is memoised here, so every request goes to the module.
    return provideMainCoroutineScope(module);
  }

  public static ApplicationModule_ProvideMainCoroutineScopeFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideMainCoroutineScopeFactory(module);
  }

  public static MainCoroutineScope provideMainCoroutineScope(ApplicationModule instance) {
    // A null scope from the module is rejected with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideMainCoroutineScope(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
