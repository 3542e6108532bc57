/*
 * Dagger factory that builds JSONAPIRecordCache instances from a provider of DatabaseHelper.
 */
package us.calravo.android.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.db.DatabaseHelper;

public final class JSONAPIRecordCache_Factory implements Factory<JSONAPIRecordCache> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public JSONAPIRecordCache_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public JSONAPIRecordCache get() {
    // Asks the provider for a DatabaseHelper on every call, so whether two caches share one helper
    // depends on how that binding is scoped.
    return newInstance(databaseHelperProvider.get());
  }

  public static JSONAPIRecordCache_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new JSONAPIRecordCache_Factory(databaseHelperProvider);
  }

  public static JSONAPIRecordCache newInstance(DatabaseHelper databaseHelper) {
    return new JSONAPIRecordCache(databaseHelper);
  }
}
