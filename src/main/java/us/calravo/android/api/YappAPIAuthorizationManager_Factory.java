/*
 * Creates YappAPIAuthorizationManager objects from three providers: the Session, the
 * YappBridgeNative bridge and a MainCoroutineScope. get resolves all three at once, in constructor
 * order, and passes them to the constructor. The static create and newInstance methods build the
 * factory or the manager directly.
 */
package us.calravo.android.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.util.MainCoroutineScope;

public final class YappAPIAuthorizationManager_Factory implements Factory<YappAPIAuthorizationManager> {
  private final Provider<Session> sessionProvider;

  private final Provider<YappBridgeNative> yappBridgeProvider;

  private final Provider<MainCoroutineScope> mainCoroutineScopeProvider;

  public YappAPIAuthorizationManager_Factory(Provider<Session> sessionProvider,
      Provider<YappBridgeNative> yappBridgeProvider,
      Provider<MainCoroutineScope> mainCoroutineScopeProvider) {
    this.sessionProvider = sessionProvider;
    this.yappBridgeProvider = yappBridgeProvider;
    this.mainCoroutineScopeProvider = mainCoroutineScopeProvider;
  }

  @Override
  public YappAPIAuthorizationManager get() {
    // Each dependency is obtained when get runs, not when the factory is created, so all three
    // providers must be able to supply a value at that point.
    return newInstance(sessionProvider.get(), yappBridgeProvider.get(), mainCoroutineScopeProvider.get());
  }

  public static YappAPIAuthorizationManager_Factory create(Provider<Session> sessionProvider,
      Provider<YappBridgeNative> yappBridgeProvider,
      Provider<MainCoroutineScope> mainCoroutineScopeProvider) {
    return new YappAPIAuthorizationManager_Factory(sessionProvider, yappBridgeProvider, mainCoroutineScopeProvider);
  }

  /**
   * Static path for callers that already hold all three objects; the argument order matches the
   * constructor.
   */
  public static YappAPIAuthorizationManager newInstance(Session session, YappBridgeNative yappBridge,
      MainCoroutineScope mainCoroutineScope) {
    return new YappAPIAuthorizationManager(session, yappBridge, mainCoroutineScope);
  }
}
