/*
 * Dagger factory for LogOutManager that keeps eleven providers, one per constructor dependency,
 * and turns them into a LogOutManager on demand. The constructor and create() only record the
 * providers, and nothing is resolved until get() runs. newInstance() is the single path that both
 * get() and direct callers use to reach the LogOutManager constructor.
 */
package us.calravo.android.data;

import android.content.Context;

import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappAPIAuthorizationManager;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.db.LocalDatabaseHelper;
import us.calravo.android.fcm.FcmSetup;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.util.YappFacebookLoginManager;

public final class LogOutManager_Factory implements Factory<LogOutManager> {
  /**
   * Providers are stored instead of values, so each dependency is looked up only when a
   * LogOutManager is built, not when this factory is made.
   */
  private final Provider<Session> sessionProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Store> storeProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<FcmSetup> fcmSetupProvider;

  /**
   * Which Context arrives here is decided by the binding behind this provider, not by this
   * factory.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<LocalDatabaseHelper> localDatabaseHelperProvider;

  private final Provider<YappFacebookLoginManager> yappFacebookLoginManagerProvider;

  private final Provider<PusherUserChannelManager> pusherUserChannelManagerProvider;

  private final Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider;

  private final Provider<Bus> busProvider;

  /**
   * Only assigns fields and calls no provider, so creating the factory has no effect on the
   * dependencies themselves.
   */
  public LogOutManager_Factory(Provider<Session> sessionProvider,
      Provider<YappApiClient> yappApiClientProvider, Provider<Store> storeProvider,
      Provider<ProfileStore> profileStoreProvider, Provider<FcmSetup> fcmSetupProvider,
      Provider<Context> applicationContextProvider,
      Provider<LocalDatabaseHelper> localDatabaseHelperProvider,
      Provider<YappFacebookLoginManager> yappFacebookLoginManagerProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider,
      Provider<Bus> busProvider) {
    this.sessionProvider = sessionProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.storeProvider = storeProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.fcmSetupProvider = fcmSetupProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.localDatabaseHelperProvider = localDatabaseHelperProvider;
    this.yappFacebookLoginManagerProvider = yappFacebookLoginManagerProvider;
    this.pusherUserChannelManagerProvider = pusherUserChannelManagerProvider;
    this.yappAPIAuthorizationManagerProvider = yappAPIAuthorizationManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LogOutManager get() {
    // Calls every provider once per get(), left to right in constructor-parameter order, session
    // first and bus last. Unscoped bindings give each new LogOutManager its own objects, while
    // scoped ones return shared instances.
    return newInstance(sessionProvider.get(), yappApiClientProvider.get(), storeProvider.get(), profileStoreProvider.get(), fcmSetupProvider.get(), applicationContextProvider.get(), localDatabaseHelperProvider.get(), yappFacebookLoginManagerProvider.get(), pusherUserChannelManagerProvider.get(), yappAPIAuthorizationManagerProvider.get(), busProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with the same eleven providers.
   */
  public static LogOutManager_Factory create(Provider<Session> sessionProvider,
      Provider<YappApiClient> yappApiClientProvider, Provider<Store> storeProvider,
      Provider<ProfileStore> profileStoreProvider, Provider<FcmSetup> fcmSetupProvider,
      Provider<Context> applicationContextProvider,
      Provider<LocalDatabaseHelper> localDatabaseHelperProvider,
      Provider<YappFacebookLoginManager> yappFacebookLoginManagerProvider,
      Provider<PusherUserChannelManager> pusherUserChannelManagerProvider,
      Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider,
      Provider<Bus> busProvider) {
    return new LogOutManager_Factory(sessionProvider, yappApiClientProvider, storeProvider, profileStoreProvider, fcmSetupProvider, applicationContextProvider, localDatabaseHelperProvider, yappFacebookLoginManagerProvider, pusherUserChannelManagerProvider, yappAPIAuthorizationManagerProvider, busProvider);
  }

  /**
   * Takes dependencies that are already resolved and passes them to the LogOutManager constructor
   * in the same order, so an instance can be built without any providers.
   */
  public static LogOutManager newInstance(Session session, YappApiClient yappApiClient, Store store,
      ProfileStore profileStore, FcmSetup fcmSetup, Context applicationContext,
      LocalDatabaseHelper localDatabaseHelper, YappFacebookLoginManager yappFacebookLoginManager,
      PusherUserChannelManager pusherUserChannelManager,
      YappAPIAuthorizationManager yappAPIAuthorizationManager, Bus bus) {
    return new LogOutManager(session, yappApiClient, store, profileStore, fcmSetup, applicationContext, localDatabaseHelper, yappFacebookLoginManager, pusherUserChannelManager, yappAPIAuthorizationManager, bus);
  }
}
