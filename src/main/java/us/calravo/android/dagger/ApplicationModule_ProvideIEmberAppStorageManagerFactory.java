/*
 * Exposes the module's IEmberAppStorageManager as a Factory. The only state is the module
 * reference, and get() forwards to the static provision method, which performs the module call and
 * the null check.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.services.IEmberAppStorageManager;

public final class ApplicationModule_ProvideIEmberAppStorageManagerFactory implements Factory<IEmberAppStorageManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIEmberAppStorageManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public IEmberAppStorageManager get() {
    // Every call delegates anew, so sharing one manager depends on the module or on scoping
    // applied around this factory.
    return provideIEmberAppStorageManager(module);
  }

  public static ApplicationModule_ProvideIEmberAppStorageManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideIEmberAppStorageManagerFactory(module);
  }

  public static IEmberAppStorageManager provideIEmberAppStorageManager(ApplicationModule instance) {
    // A null manager fails fast here with NullPointerException and the message shown.
    return Preconditions.checkNotNull(instance.provideIEmberAppStorageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
