/*
 * Fills the dependency fields of a YappCoreActivity through Dagger's MembersInjector contract. The
 * constructor, or the static create factory, takes seventeen javax.inject Providers, one for each
 * dependency, and keeps them in final fields. Each injectMembers call asks every Provider for a
 * value and passes it to a static inject method. That method writes the value straight into the
 * matching activity field. The static methods can also be called on their own to set a single
 * field without building an injector.
 */
package us.calravo.android.ui.yappcore;

import android.content.SharedPreferences;

import com.hwangjr.rxbus.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.fcm.FcmSetup;
import us.calravo.android.services.EmberAppAssetPreparer;
import us.calravo.android.services.FontService;
import us.calravo.android.services.MediaPickerFlow;
import us.calravo.android.services.URLRouter;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.services.YappHost;
import us.calravo.android.services.routes.ShowYappPageRoute;

/**
 * The injector keeps no reference to any activity, so one instance can inject any number of
 * activities. Each call fetches values from the Providers again, so whether two activities share
 * an object depends on how each Provider is bound.
 */
public final class YappCoreActivity_MembersInjector implements MembersInjector<YappCoreActivity> {
  /**
   * The injector holds Providers rather than resolved values, so no dependency is obtained until
   * injectMembers runs.
   */
  private final Provider<AnalyticsQueue> analyticsQueueProvider;

  private final Provider<FcmSetup> fcmSetupProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<SplashCache> splashCacheProvider;

  private final Provider<YappHost> yappHostProvider;

  private final Provider<URLRouter> urlRouterProvider;

  private final Provider<ShowYappPageRoute> showYappPageRouteProvider;

  private final Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider;

  private final Provider<LogOutManager> logOutManagerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<MediaPickerFlow> mediaPickerFlowProvider;

  /**
   * This Provider feeds the activity field named yappBridge, whose type is YappBridgeNative; the
   * name follows the field, not the type.
   */
  private final Provider<YappBridgeNative> yappBridgeProvider;

  private final Provider<VideoCompressor> videoCompressorProvider;

  private final Provider<FontService> fontServiceProvider;

  /**
   * Parameters are positional, but all seventeen types are distinct, so passing them in the wrong
   * order fails to compile rather than swapping two dependencies.
   */
  public YappCoreActivity_MembersInjector(
      Provider<AnalyticsQueue> analyticsQueueProvider,
      Provider<FcmSetup> fcmSetupProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<SplashCache> splashCacheProvider,
      Provider<YappHost> yappHostProvider,
      Provider<URLRouter> urlRouterProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider,
      Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider,
      Provider<LogOutManager> logOutManagerProvider,
      Provider<Bus> busProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<MediaPickerFlow> mediaPickerFlowProvider,
      Provider<YappBridgeNative> yappBridgeProvider,
      Provider<VideoCompressor> videoCompressorProvider,
      Provider<FontService> fontServiceProvider) {
    // Each Provider is stored without being called or checked for null. A null Provider only fails
    // later, when injectMembers calls get on it.
    this.analyticsQueueProvider = analyticsQueueProvider;
    this.fcmSetupProvider = fcmSetupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.splashCacheProvider = splashCacheProvider;
    this.yappHostProvider = yappHostProvider;
    this.urlRouterProvider = urlRouterProvider;
    this.showYappPageRouteProvider = showYappPageRouteProvider;
    this.emberAppAssetPreparerProvider = emberAppAssetPreparerProvider;
    this.logOutManagerProvider = logOutManagerProvider;
    this.busProvider = busProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.mediaPickerFlowProvider = mediaPickerFlowProvider;
    this.yappBridgeProvider = yappBridgeProvider;
    this.videoCompressorProvider = videoCompressorProvider;
    this.fontServiceProvider = fontServiceProvider;
  }

  /**
   * Works the same as the constructor, but returns the injector as the interface type, so callers
   * depend only on MembersInjector.
   */
  public static MembersInjector<YappCoreActivity> create(
      Provider<AnalyticsQueue> analyticsQueueProvider,
      Provider<FcmSetup> fcmSetupProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Store> storeProvider,
      Provider<Session> sessionProvider,
      Provider<SplashCache> splashCacheProvider,
      Provider<YappHost> yappHostProvider,
      Provider<URLRouter> urlRouterProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider,
      Provider<EmberAppAssetPreparer> emberAppAssetPreparerProvider,
      Provider<LogOutManager> logOutManagerProvider,
      Provider<Bus> busProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<MediaPickerFlow> mediaPickerFlowProvider,
      Provider<YappBridgeNative> yappBridgeProvider,
      Provider<VideoCompressor> videoCompressorProvider,
      Provider<FontService> fontServiceProvider) {
    return new YappCoreActivity_MembersInjector(
        analyticsQueueProvider,
        fcmSetupProvider,
        sharedPreferencesProvider,
        storeProvider,
        sessionProvider,
        splashCacheProvider,
        yappHostProvider,
        urlRouterProvider,
        showYappPageRouteProvider,
        emberAppAssetPreparerProvider,
        logOutManagerProvider,
        busProvider,
        profileStoreProvider,
        mediaPickerFlowProvider,
        yappBridgeProvider,
        videoCompressorProvider,
        fontServiceProvider);
  }

  /**
   * Resolves every Provider exactly once per call, in this fixed order. A Provider that builds a
   * new object on each get therefore produces one per injected activity. If any get throws, the
   * fields assigned before it stay set and the ones after it stay unassigned.
   */
  @Override
  public void injectMembers(YappCoreActivity instance) {
    injectAnalyticsQueue(instance, analyticsQueueProvider.get());
    injectFcmSetup(instance, fcmSetupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectStore(instance, storeProvider.get());
    injectSession(instance, sessionProvider.get());
    injectSplashCache(instance, splashCacheProvider.get());
    injectYappHost(instance, yappHostProvider.get());
    injectUrlRouter(instance, urlRouterProvider.get());
    injectShowYappPageRoute(instance, showYappPageRouteProvider.get());
    injectEmberAppAssetPreparer(instance, emberAppAssetPreparerProvider.get());
    injectLogOutManager(instance, logOutManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectProfileStore(instance, profileStoreProvider.get());
    injectMediaPickerFlow(instance, mediaPickerFlowProvider.get());
    injectYappBridge(instance, yappBridgeProvider.get());
    injectVideoCompressor(instance, videoCompressorProvider.get());
    // This is the last assignment. Once it returns, all seventeen fields hold the values fetched
    // in this call.
    injectFontService(instance, fontServiceProvider.get());
  }

  /**
   * Assigns the field directly, so analyticsQueue in YappCoreActivity must be visible from this
   * package. The value is stored exactly as given, including null.
   */
  public static void injectAnalyticsQueue(
      YappCoreActivity instance, AnalyticsQueue analyticsQueue) {
    instance.analyticsQueue = analyticsQueue;
  }

  public static void injectFcmSetup(
      YappCoreActivity instance, FcmSetup fcmSetup) {
    instance.fcmSetup = fcmSetup;
  }

  public static void injectSharedPreferences(
      YappCoreActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Every inject method in this class follows the same pattern: one plain field assignment, with
   * no checks and no other effect.
   */
  public static void injectStore(YappCoreActivity instance, Store store) {
    instance.store = store;
  }

  public static void injectSession(YappCoreActivity instance, Session session) {
    instance.session = session;
  }

  public static void injectSplashCache(
      YappCoreActivity instance, SplashCache splashCache) {
    instance.splashCache = splashCache;
  }

  public static void injectYappHost(
      YappCoreActivity instance, YappHost yappHost) {
    instance.yappHost = yappHost;
  }

  public static void injectUrlRouter(
      YappCoreActivity instance, URLRouter urlRouter) {
    instance.urlRouter = urlRouter;
  }

  public static void injectShowYappPageRoute(
      YappCoreActivity instance, ShowYappPageRoute showYappPageRoute) {
    instance.showYappPageRoute = showYappPageRoute;
  }

  public static void injectEmberAppAssetPreparer(
      YappCoreActivity instance, EmberAppAssetPreparer emberAppAssetPreparer) {
    instance.emberAppAssetPreparer = emberAppAssetPreparer;
  }

  public static void injectLogOutManager(
      YappCoreActivity instance, LogOutManager logOutManager) {
    instance.logOutManager = logOutManager;
  }

  /**
   * The Bus is only assigned here. Registering the activity with it, if needed, is not done by
   * this method.
   */
  public static void injectBus(YappCoreActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectProfileStore(
      YappCoreActivity instance, ProfileStore profileStore) {
    instance.profileStore = profileStore;
  }

  public static void injectMediaPickerFlow(
      YappCoreActivity instance, MediaPickerFlow mediaPickerFlow) {
    instance.mediaPickerFlow = mediaPickerFlow;
  }

  public static void injectYappBridge(
      YappCoreActivity instance, YappBridgeNative yappBridge) {
    instance.yappBridge = yappBridge;
  }

  public static void injectVideoCompressor(
      YappCoreActivity instance, VideoCompressor videoCompressor) {
    instance.videoCompressor = videoCompressor;
  }

  public static void injectFontService(
      YappCoreActivity instance, FontService fontService) {
    instance.fontService = fontService;
  }
}
