/*
 * Supplies the background Executor through the held module, with a null result rejected.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ApplicationModule_ProvideBackgroundExecutorFactory implements Factory<Executor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBackgroundExecutorFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public Executor get() {  
    return provideBackgroundExecutor(module);
  }

  public static ApplicationModule_ProvideBackgroundExecutorFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideBackgroundExecutorFactory(module);
  }

  /**
   * The module returns the constant Task.BACKGROUND_EXECUTOR, so every call yields the same
   * executor even though nothing is cached in this class.
   */
  public static Executor provideBackgroundExecutor(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideBackgroundExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
