/*
 * Assigns a LocalDatabaseHelper to the localDatabaseHelper field of a MySchedulePlugin.
 * injectMembers gets an instance from the stored provider and passes it to the static
 * injectLocalDatabaseHelper, which performs the field write.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.db.LocalDatabaseHelper;

public final class MySchedulePlugin_MembersInjector implements MembersInjector<MySchedulePlugin> {
  private final Provider<LocalDatabaseHelper> localDatabaseHelperProvider;

  public MySchedulePlugin_MembersInjector(
      Provider<LocalDatabaseHelper> localDatabaseHelperProvider) {
    this.localDatabaseHelperProvider = localDatabaseHelperProvider;
  }

  public static MembersInjector<MySchedulePlugin> create(
      Provider<LocalDatabaseHelper> localDatabaseHelperProvider) {
    return new MySchedulePlugin_MembersInjector(localDatabaseHelperProvider);
  }

  @Override
  public void injectMembers(MySchedulePlugin instance) {
    // Calls get() on each injection, so whether the helper is shared depends on the provider's
    // scope.
    injectLocalDatabaseHelper(instance, localDatabaseHelperProvider.get());
  }

  public static void injectLocalDatabaseHelper(
      MySchedulePlugin instance, LocalDatabaseHelper localDatabaseHelper) {
    instance.localDatabaseHelper = localDatabaseHelper;
  }
}
