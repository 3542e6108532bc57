/*
 * Fills ClientStorePlugin's db field through Dagger's MembersInjector contract, taking the
 * DatabaseHelper from the stored provider on each injectMembers call.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.db.DatabaseHelper;

public final class ClientStorePlugin_MembersInjector implements MembersInjector<ClientStorePlugin> {
  private final Provider<DatabaseHelper> dbProvider;

  public ClientStorePlugin_MembersInjector(Provider<DatabaseHelper> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ClientStorePlugin> create(Provider<DatabaseHelper> dbProvider) {
    return new ClientStorePlugin_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ClientStorePlugin instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ClientStorePlugin instance, DatabaseHelper db) {
    // Assigns the package-private field directly, so this class must stay in the plugin's package.
    instance.db = db;
  }
}
