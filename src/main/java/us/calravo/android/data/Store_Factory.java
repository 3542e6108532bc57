/*
 * Builds Store instances for Dagger from six providers, one per constructor argument. Each get()
 * asks every provider for its value and passes the results to newInstance, which calls the Store
 * constructor, so every call produces a new Store. Keeping a single instance to match the
 * @Singleton on Store is left to whatever holds this factory. The static create and newInstance
 * methods build a factory, or a Store directly from already resolved dependencies.
 */
package us.calravo.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.services.OperationService;

public final class Store_Factory implements Factory<Store> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<DatabaseHelper> dbProvider;

  private final Provider<YappAssetsManager> yappAssetsManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<OperationService> operationServiceProvider;

  public Store_Factory(Provider<Context> applicationContextProvider,
      Provider<YappApiClient> yappApiClientProvider, Provider<DatabaseHelper> dbProvider,
      Provider<YappAssetsManager> yappAssetsManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OperationService> operationServiceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.dbProvider = dbProvider;
    this.yappAssetsManagerProvider = yappAssetsManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.operationServiceProvider = operationServiceProvider;
  }

  @Override
  public Store get() {
    // Providers are read in the constructor's parameter order, and each one is asked again on
    // every call.
    return newInstance(applicationContextProvider.get(), yappApiClientProvider.get(), dbProvider.get(), yappAssetsManagerProvider.get(), sharedPreferencesProvider.get(), operationServiceProvider.get());
  }

  public static Store_Factory create(Provider<Context> applicationContextProvider,
      Provider<YappApiClient> yappApiClientProvider, Provider<DatabaseHelper> dbProvider,
      Provider<YappAssetsManager> yappAssetsManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OperationService> operationServiceProvider) {
    return new Store_Factory(applicationContextProvider, yappApiClientProvider, dbProvider, yappAssetsManagerProvider, sharedPreferencesProvider, operationServiceProvider);
  }

  /**
   * Skips the providers and takes already resolved dependencies, passing them straight to the
   * constructor.
   */
  public static Store newInstance(Context applicationContext, YappApiClient mYappApiClient,
      DatabaseHelper db, YappAssetsManager yappAssetsManager,
      SharedPreferences sharedPreferences, OperationService operationService) {
    return new Store(applicationContext, mYappApiClient, db, yappAssetsManager, sharedPreferences, operationService);
  }
}
