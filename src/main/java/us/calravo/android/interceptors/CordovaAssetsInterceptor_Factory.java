/*
 * Builds CordovaAssetsInterceptor objects for dependency injection from five injected providers:
 * the Ember app storage manager, store, session, font service and API authorization manager. get()
 * resolves each provider and hands the results to newInstance, which calls the interceptor
 * constructor with them in that fixed order. create() is the static way to wire a factory from the
 * same providers.
 */
package us.calravo.android.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.YappAPIAuthorizationManager;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.services.FontService;
import us.calravo.android.services.IEmberAppStorageManager;

public final class CordovaAssetsInterceptor_Factory implements Factory<CordovaAssetsInterceptor> {
  /**
   * Providers are held rather than resolved values, so nothing is fetched until get() runs, and
   * each get() sees whatever its provider returns at that moment.
   */
  private final Provider<IEmberAppStorageManager> emberAppStorageManagerProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<FontService> fontServiceProvider;

  private final Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider;

  public CordovaAssetsInterceptor_Factory(
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider,
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<FontService> fontServiceProvider,
      Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider) {
    this.emberAppStorageManagerProvider = emberAppStorageManagerProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.fontServiceProvider = fontServiceProvider;
    this.yappAPIAuthorizationManagerProvider = yappAPIAuthorizationManagerProvider;
  }

  @Override
  public CordovaAssetsInterceptor get() {
    // Calls get() on every provider in parameter order, then constructs a new interceptor, so each
    // call returns a distinct instance.
    return newInstance(
        emberAppStorageManagerProvider.get(),
        storeProvider.get(),
        sessionProvider.get(),
        fontServiceProvider.get(),
        yappAPIAuthorizationManagerProvider.get());
  }

  public static CordovaAssetsInterceptor_Factory create(
      Provider<IEmberAppStorageManager> emberAppStorageManagerProvider,
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<FontService> fontServiceProvider,
      Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider) {
    // Wraps the same five providers without resolving any of them; resolution waits for get().
    return new CordovaAssetsInterceptor_Factory(
        emberAppStorageManagerProvider,
        storeProvider,
        sessionProvider,
        fontServiceProvider,
        yappAPIAuthorizationManagerProvider);
  }

  /**
   * Proxies {@link CordovaAssetsInterceptor#CordovaAssetsInterceptor(IEmberAppStorageManager,
   * Store, Session, FontService, YappAPIAuthorizationManager)}.
   */
  public static CordovaAssetsInterceptor newInstance(
      IEmberAppStorageManager emberAppStorageManager,
      Store store,
      Session session,
      FontService fontService,
      YappAPIAuthorizationManager yappAPIAuthorizationManager) {
    // Direct constructor call, usable without providers when the five dependencies are already at
    // hand.
    return new CordovaAssetsInterceptor(
        emberAppStorageManager,
        store,
        session,
        fontService,
        yappAPIAuthorizationManager);
  }
}
