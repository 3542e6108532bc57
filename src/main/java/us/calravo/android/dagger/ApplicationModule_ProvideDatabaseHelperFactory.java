/*
 * Supplies the DatabaseHelper by calling the held module's provideDatabaseHelper and rejecting a
 * null result.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.data.db.DatabaseHelper;

public final class ApplicationModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDatabaseHelperFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public DatabaseHelper get() {  
    return provideDatabaseHelper(module);
  }

  public static ApplicationModule_ProvideDatabaseHelperFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideDatabaseHelperFactory(module);
  }

  /**
   * The module constructs a new DatabaseHelper on each call; any sharing of one helper has to come
   * from outside this class.
   */
  public static DatabaseHelper provideDatabaseHelper(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
