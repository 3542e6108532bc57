/*
 * Provides the LocalDatabaseHelper binding by calling the module directly. The factory has no
 * dependencies beyond the module reference it stores.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.data.db.LocalDatabaseHelper;

public final class ApplicationModule_ProvideLocalDatabaseHelperFactory implements Factory<LocalDatabaseHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocalDatabaseHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocalDatabaseHelper get() {
    // Each call re-enters the module; whether the same helper comes back depends on the module or
    // on an outer wrapper.
    return provideLocalDatabaseHelper(module);
  }

  public static ApplicationModule_ProvideLocalDatabaseHelperFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideLocalDatabaseHelperFactory(module);
  }

  /**
   * For local storage
   */
  public static LocalDatabaseHelper provideLocalDatabaseHelper(ApplicationModule instance) {
    // Refuses a null helper with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideLocalDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
