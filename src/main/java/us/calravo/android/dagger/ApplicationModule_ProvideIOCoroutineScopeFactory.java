/*
 * Provides the IOCoroutineScope binding by calling the module's method with no other inputs. The
 * factory holds only the module and delegates every request to the static provision method.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.util.IOCoroutineScope;

public final class ApplicationModule_ProvideIOCoroutineScopeFactory implements Factory<IOCoroutineScope> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIOCoroutineScopeFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public IOCoroutineScope get() {
    // No instance is cached here, so each request goes back to the module.
    return provideIOCoroutineScope(module);
  }

  public static ApplicationModule_ProvideIOCoroutineScopeFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideIOCoroutineScopeFactory(module);
  }

  public static IOCoroutineScope provideIOCoroutineScope(ApplicationModule instance) {
    // A null scope is refused with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideIOCoroutineScope(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
