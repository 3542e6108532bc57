/*
 * Supplies the UI-thread Executor from ApplicationModule.provideUIThreadExecutor; the factory has
 * no inputs, keeps nothing between calls, and turns a null result into NullPointerException.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ApplicationModule_ProvideUIThreadExecutorFactory
    implements Factory<Executor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUIThreadExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override public Executor get() {
    // Asks the module again on each call, so whether callers share one Executor depends on the
    // module or its scope.
    return provideUIThreadExecutor(module);
  }

  public static ApplicationModule_ProvideUIThreadExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideUIThreadExecutorFactory(module);
  }

  public static Executor provideUIThreadExecutor(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUIThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
