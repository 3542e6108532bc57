/*
 * Wires the application's object graph for Dagger. A single ApplicationModule comes in through
 * Builder, and initialize builds one Provider per binding in dependency order. The
 * ApplicationComponent accessors and the inject methods then read from those providers. Providers
 * wrapped with DoubleCheck hand out one shared instance for the life of this component, while bare
 * factories build a new object on each get. YappApiClient, Session and AuthorizationSerializer
 * depend on each other in a loop that is closed with a DelegateFactory, so the constructor sets up
 * the whole graph before any accessor can run.
 */
package us.calravo.android.dagger;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.hwangjr.rxbus.Bus;
import com.pusher.client.Pusher;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import moe.banana.jsonapi2.Document;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.YappCoreApplication_MembersInjector;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.analytics.AnalyticsQueue_Factory;
import us.calravo.android.analytics.FlushAnalyticsService;
import us.calravo.android.analytics.FlushAnalyticsService_MembersInjector;
import us.calravo.android.api.ApiClientConfiguration;
import us.calravo.android.api.AuthorizationSerializer;
import us.calravo.android.api.ImageApiClient;
import us.calravo.android.api.ImageApiClient_Factory;
import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.api.ProfileApiClient;
import us.calravo.android.api.ProfileApiClient_Factory;
import us.calravo.android.api.ProfileApiGateway;
import us.calravo.android.api.SessionApiClient;
import us.calravo.android.api.SessionApiClient_Factory;
import us.calravo.android.api.SessionApiGateway;
import us.calravo.android.api.YappAPIAuthorizationManager;
import us.calravo.android.api.YappAPIAuthorizationManager_Factory;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.api.YappApiClient_Factory;
import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.DownloadCache;
import us.calravo.android.cache.ImageCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.cache.ThumbnailCache;
import us.calravo.android.data.CurrentUserInfo;
import us.calravo.android.data.ImageStore;
import us.calravo.android.data.ImageStore_Factory;
import us.calravo.android.data.JSONAPIRecordCache;
import us.calravo.android.data.JSONAPIRecordCache_Factory;
import us.calravo.android.data.JSONAPISerializer;
import us.calravo.android.data.JSONAPISerializer_Factory;
import us.calravo.android.data.JSONSerializer;
import us.calravo.android.data.JSONSerializer_Factory;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.LogOutManager_Factory;
import us.calravo.android.data.OrbitAdapter;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.ProfileStore_Factory;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.data.Store_Factory;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.YappAssetsManager_Factory;
import us.calravo.android.data.YappInstallService;
import us.calravo.android.data.YappInstallService_MembersInjector;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.data.db.LocalDatabaseHelper;
import us.calravo.android.fcm.FcmIntentService;
import us.calravo.android.fcm.FcmIntentService_MembersInjector;
import us.calravo.android.fcm.FcmSetup;
import us.calravo.android.fcm.FcmSetup_Factory;
import us.calravo.android.interceptors.CachedImageInterceptor;
import us.calravo.android.interceptors.CachedImageInterceptor_Factory;
import us.calravo.android.interceptors.CordovaAssetsInterceptor;
import us.calravo.android.interceptors.CordovaAssetsInterceptor_Factory;
import us.calravo.android.interceptors.Interceptor;
import us.calravo.android.interceptors.SplashImageInterceptor;
import us.calravo.android.interceptors.SplashImageInterceptor_Factory;
import us.calravo.android.interceptors.YappAPICacheInterceptor;
import us.calravo.android.interceptors.YappAPICacheInterceptor_Factory;
import us.calravo.android.interceptors.YappAssetCacheInterceptor;
import us.calravo.android.interceptors.YappAssetCacheInterceptor_Factory;
import us.calravo.android.photoviewer.PhotoViewFragment;
import us.calravo.android.photoviewer.PhotoViewFragment_MembersInjector;
import us.calravo.android.services.AndroidAssetProvider;
import us.calravo.android.services.EmberAppAssetPreparer;
import us.calravo.android.services.EmberAppConfigBuilder;
import us.calravo.android.services.FontService;
import us.calravo.android.services.FontService_Factory;
import us.calravo.android.services.IEmberAppStorageManager;
import us.calravo.android.services.NamedImgConfig;
import us.calravo.android.services.NamedImgConfig_Factory;
import us.calravo.android.services.OperationService;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.services.YappBridgeNative_Factory;
import us.calravo.android.services.YappHost;
import us.calravo.android.services.YappHost_Factory;
import us.calravo.android.ui.fonts.TypefaceManager;
import us.calravo.android.ui.fonts.TypefaceManager_Factory;
import us.calravo.android.ui.welcome.FourthWelcomeFragment;
import us.calravo.android.ui.welcome.SecondWelcomeFragment;
import us.calravo.android.ui.welcome.ThirdWelcomeFragment;
import us.calravo.android.ui.welcome.WelcomeFragment;
import us.calravo.android.ui.welcome.YappWelcomeFragment_MembersInjector;
import us.calravo.android.ui.widgets.YappIconView;
import us.calravo.android.uploader.UploadableResourceFactory;
import us.calravo.android.uploader.UploadableResourceFactory_Factory;
import us.calravo.android.uploader.Uploader;
import us.calravo.android.uploader.Uploader_Factory;
import us.calravo.android.util.DefaultCoroutineScope;
import us.calravo.android.util.IOCoroutineScope;
import us.calravo.android.util.MainCoroutineScope;
import us.calravo.android.util.YappFacebookLoginManager;

/**
 * The providers are instance state, so two components built from separate builders each get their
 * own singletons; even DoubleCheck bindings are not shared across components.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Used both by the factories created in initialize and by accessors that call module methods
   * directly, such as applicationContext and uiThreadExecutor; it is set once in the constructor
   * and never replaced.
   */
  private final ApplicationModule applicationModule;

  private Provider<Moshi> provideMoshiProvider;

  /**
   * Wrapped in DoubleCheck, so YappBridgeNative, YappApiClient, YappAssetsManager, Uploader,
   * LogOutManager, the React host and the bus() accessor all receive the same Bus instance.
   */
  private Provider<Bus> provideBusProvider;

  private Provider<Context> providesApplicationContextProvider;

  /**
   * Not scoped: each get builds a new YappBridgeNative, though every one of them wraps the single
   * shared Bus.
   */
  private Provider<YappBridgeNative> yappBridgeNativeProvider;

  private Provider<ProfileStore> profileStoreProvider;

  /**
   * Assigned last in initialize because its factory takes the five interceptor providers, which
   * must already be set when it is created.
   */
  private Provider<List<Interceptor>> provideRequestInterceptorsProvider;

  private Provider<Executor> provideBackgroundExecutorProvider;

  private Provider<Executor> provideUIThreadExecutorProvider;

  /**
   * Scoped Session shared by the authorization chain, CurrentUserInfo, YappHost, the Pusher
   * channel manager, LogOutManager and FCM service injection.
   */
  private Provider<Session> provideSessionProvider;

  private Provider<MainCoroutineScope> provideMainCoroutineScopeProvider;

  private Provider<AuthorizationSerializer> provideAuthorizationSerializerProvider;

  private Provider<ApiClientConfiguration> provideApiClientConfigurationProvider;

  /**
   * Holds a DelegateFactory rather than the real factory; it becomes usable only after the
   * setDelegate call in initialize, and get before that point fails.
   */
  private Provider<YappApiClient> yappApiClientProvider;

  private Provider<ProfileApiClient> profileApiClientProvider;

  private Provider<ProfileApiGateway> provideProfileApiGatewayProvider;

  private Provider<CurrentUserInfo> provideCurrentUserInfoProvider;

  private Provider<ImageApiClient> imageApiClientProvider;

  private Provider<ImageApiGateway> provideImageApiGatewayProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  private Provider<JSONAPIRecordCache> jSONAPIRecordCacheProvider;

  private Provider<ImageCache> provideImageCacheProvider;

  private Provider<IEmberAppStorageManager> provideIEmberAppStorageManagerProvider;

  private Provider<NamedImgConfig> namedImgConfigProvider;

  private Provider<ImageStore> imageStoreProvider;

  private Provider<RequestQueue> provideRequestQueueProvider;

  /**
   * Scoped, and shared by YappAssetsManager, YappAssetCacheInterceptor and the assetFileCache
   * accessor.
   */
  private Provider<AssetFileCache> provideAssetFileCacheProvider;

  private Provider<ThumbnailCache> provideThumbnailCacheProvider;

  /**
   * Scoped, and shared by YappAssetsManager, SplashImageInterceptor and the splashCache accessor.
   */
  private Provider<SplashCache> provideSplashCacheProvider;

  private Provider<YappAssetsManager> yappAssetsManagerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<OperationService> provideOperationServiceProvider;

  /**
   * Scoped Store used by YappHost, LogOutManager, YappInstallService and three of the five
   * interceptors: the Cordova, API cache and splash ones.
   */
  private Provider<Store> storeProvider;

  /**
   * Assigned late in initialize, after Session, the bridge and the main scope it needs, and before
   * LogOutManager and the Cordova interceptor that take it.
   */
  private Provider<YappAPIAuthorizationManager> yappAPIAuthorizationManagerProvider;

  private Provider<ImageLoader> provideImageLoaderProvider;

  private Provider<TypefaceManager> typefaceManagerProvider;

  private Provider<AnalyticsQueue> analyticsQueueProvider;

  private Provider<AndroidAssetProvider> provideAndroidAssetProvider;

  private Provider<EmberAppConfigBuilder> provideEmberAppConfigBuilderProvider;

  private Provider<YappHost> yappHostProvider;

  private Provider<OrbitAdapter> provideOrbitAdapterProvider;

  private Provider<JsonAdapter<Document>> provideDocumentJsonAdapterProvider;

  private Provider<LocalDatabaseHelper> provideLocalDatabaseHelperProvider;

  private Provider<DownloadCache> provideDownloadCacheProvider;

  private Provider<IOCoroutineScope> provideIOCoroutineScopeProvider;

  private Provider<JsonAdapter<Map>> provideMapJsonAdapterProvider;

  private Provider<JSONSerializer> jSONSerializerProvider;

  /**
   * Unscoped, so ImageStore, ProfileStore and each UploadableResourceFactory get their own
   * serializer, though all are backed by the same OrbitAdapter, JSONSerializer and Map adapter
   * singletons.
   */
  private Provider<JSONAPISerializer> jSONAPISerializerProvider;

  private Provider<UploadableResourceFactory> uploadableResourceFactoryProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  private Provider<SessionApiClient> sessionApiClientProvider;

  private Provider<SessionApiGateway> provideSessionApiGatewayProvider;

  private Provider<Pusher> providePusherProvider;

  private Provider<DefaultCoroutineScope> provideDefaultCoroutineScopeProvider;

  private Provider<PusherUserChannelManager> providePusherUserChannelManagerProvider;

  private Provider<FcmSetup> fcmSetupProvider;

  private Provider<YappFacebookLoginManager> provideYappFacebookLoginManagerProvider;

  private Provider<LogOutManager> logOutManagerProvider;

  private Provider<ReactNativeHost> provideReactNativeHostProvider;

  private Provider<ReactInstanceManager> provideReactInstanceManagerProvider;

  private Provider<VideoCompressor> provideVideoCompressorProvider;

  private Provider<FontService> fontServiceProvider;

  private Provider<CordovaAssetsInterceptor> cordovaAssetsInterceptorProvider;

  private Provider<CachedImageInterceptor> cachedImageInterceptorProvider;

  private Provider<YappAPICacheInterceptor> yappAPICacheInterceptorProvider;

  private Provider<YappAssetCacheInterceptor> yappAssetCacheInterceptorProvider;

  private Provider<SplashImageInterceptor> splashImageInterceptorProvider;

  /**
   * Private so instances come only from Builder.build, which has already checked that the module
   * is present.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    // Must finish before any accessor or inject method runs, since they all dereference provider
    // fields that start out null.
    initialize(applicationModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh FontService from the module's context on each call. It is used only for the
   * interceptor returned by cordovaAssetsInterceptor, separate from the fontServiceProvider
   * factory that feeds the interceptor list.
   */
  private FontService getFontService() {
    return new FontService(ApplicationModule_ProvidesApplicationContextFactory.providesApplicationContext(applicationModule));
  }

  /**
   * Each call makes a new bridge around the shared Bus; only getYappAPIAuthorizationManager uses
   * it.
   */
  private YappBridgeNative getYappBridgeNative() {
    return new YappBridgeNative(provideBusProvider.get());
  }

  /**
   * Takes the same dependencies as yappAPIAuthorizationManagerProvider but builds them directly:
   * the scoped Session, a new bridge, and a main coroutine scope from a fresh module call. Each
   * call returns a new manager.
   */
  private YappAPIAuthorizationManager getYappAPIAuthorizationManager() {
    return new YappAPIAuthorizationManager(provideSessionProvider.get(), getYappBridgeNative(), ApplicationModule_ProvideMainCoroutineScopeFactory.provideMainCoroutineScope(applicationModule));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    // Created first because the bridge, YappApiClient, assets manager, React host, Uploader and
    // LogOutManager factories below capture this provider reference. A factory created before this
    // assignment would capture null.
    this.provideBusProvider = DoubleCheck.provider(ApplicationModule_ProvideBusFactory.create(applicationModuleParam));
    this.provideOrbitAdapterProvider = DoubleCheck.provider(ApplicationModule_ProvideOrbitAdapterFactory.create(applicationModuleParam));
    // The Moshi singleton feeds both the Document adapter and the Map adapter, so it is assigned
    // before either of them.
    this.provideMoshiProvider = DoubleCheck.provider(ApplicationModule_ProvideMoshiFactory.create(applicationModuleParam));
    this.provideDocumentJsonAdapterProvider = DoubleCheck.provider(ApplicationModule_ProvideDocumentJsonAdapterFactory.create(applicationModuleParam, provideMoshiProvider));
    this.jSONSerializerProvider = DoubleCheck.provider(JSONSerializer_Factory.create(provideDocumentJsonAdapterProvider));
    this.provideMapJsonAdapterProvider = DoubleCheck.provider(ApplicationModule_ProvideMapJsonAdapterFactory.create(applicationModuleParam, provideMoshiProvider));
    // Left unscoped, unlike the JSONSerializer it depends on, so each consumer that asks for a
    // JSONAPISerializer gets a new one.
    this.jSONAPISerializerProvider = JSONAPISerializer_Factory.create(provideOrbitAdapterProvider, jSONSerializerProvider, provideMapJsonAdapterProvider);
    // These three module bindings are not wrapped, so every get calls the module method again;
    // whether that yields the same object is up to ApplicationModule.
    this.providesApplicationContextProvider = ApplicationModule_ProvidesApplicationContextFactory.create(applicationModuleParam);
    this.provideBackgroundExecutorProvider = ApplicationModule_ProvideBackgroundExecutorFactory.create(applicationModuleParam);
    this.provideUIThreadExecutorProvider = ApplicationModule_ProvideUIThreadExecutorFactory.create(applicationModuleParam);
    // The API client and the session depend on each other, so the client is bound later.
    this.yappApiClientProvider = new DelegateFactory<>();
    // Session receives the still-empty delegate. Only the provider reference is captured here, so
    // nothing may call get on it until the delegate is set below.
    this.provideSessionProvider = DoubleCheck.provider(ApplicationModule_ProvideSessionFactory.create(applicationModuleParam, provideBackgroundExecutorProvider, provideUIThreadExecutorProvider, yappApiClientProvider));
    this.yappBridgeNativeProvider = YappBridgeNative_Factory.create(provideBusProvider);
    this.provideMainCoroutineScopeProvider = ApplicationModule_ProvideMainCoroutineScopeFactory.create(applicationModuleParam);
    // The authorization serializer needs Session, which is why Session comes first. This is the
    // loop that the delegate breaks: YappApiClient needs AuthorizationSerializer, which needs
    // Session, which needs YappApiClient.
    this.provideAuthorizationSerializerProvider = DoubleCheck.provider(ApplicationModule_ProvideAuthorizationSerializerFactory.create(applicationModuleParam, provideSessionProvider, yappBridgeNativeProvider, provideMainCoroutineScopeProvider));
    this.provideApiClientConfigurationProvider = DoubleCheck.provider(ApplicationModule_ProvideApiClientConfigurationFactory.create(applicationModuleParam));
    // Closes the loop. From here on, get on yappApiClientProvider goes to a DoubleCheck-wrapped
    // factory, so Session, the profile, image and session API clients, Store, YappHost, uploads,
    // LogOutManager and the accessors all share one YappApiClient.
    DelegateFactory.setDelegate(yappApiClientProvider, DoubleCheck.provider(YappApiClient_Factory.create(providesApplicationContextProvider, provideAuthorizationSerializerProvider, provideApiClientConfigurationProvider, provideBusProvider)));
    // The profile and image API clients are unscoped thin factories over the single YappApiClient.
    // Their gateways are scoped, so each gateway keeps the client it received when first built.
    this.profileApiClientProvider = ProfileApiClient_Factory.create(yappApiClientProvider);
    this.provideProfileApiGatewayProvider = DoubleCheck.provider(ApplicationModule_ProvideProfileApiGatewayFactory.create(applicationModuleParam, profileApiClientProvider));
    this.provideCurrentUserInfoProvider = DoubleCheck.provider(ApplicationModule_ProvideCurrentUserInfoFactory.create(applicationModuleParam, provideSessionProvider));
    this.imageApiClientProvider = ImageApiClient_Factory.create(yappApiClientProvider);
    this.provideImageApiGatewayProvider = DoubleCheck.provider(ApplicationModule_ProvideImageApiGatewayFactory.create(applicationModuleParam, imageApiClientProvider));
    this.provideDatabaseHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseHelperFactory.create(applicationModuleParam));
    // Unscoped: each get creates a new record cache over the one DatabaseHelper.
    this.jSONAPIRecordCacheProvider = JSONAPIRecordCache_Factory.create(provideDatabaseHelperProvider);
    this.provideImageCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideImageCacheFactory.create(applicationModuleParam));
    this.provideIEmberAppStorageManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideIEmberAppStorageManagerFactory.create(applicationModuleParam));
    this.namedImgConfigProvider = NamedImgConfig_Factory.create(provideIEmberAppStorageManagerProvider, providesApplicationContextProvider);
    // ImageStore is scoped and must exist before ProfileStore, which takes it as a dependency.
    this.imageStoreProvider = DoubleCheck.provider(ImageStore_Factory.create(jSONAPISerializerProvider, provideImageApiGatewayProvider, jSONAPIRecordCacheProvider, provideImageCacheProvider, namedImgConfigProvider));
    this.profileStoreProvider = DoubleCheck.provider(ProfileStore_Factory.create(jSONAPISerializerProvider, provideProfileApiGatewayProvider, provideCurrentUserInfoProvider, imageStoreProvider, jSONAPIRecordCacheProvider, provideUIThreadExecutorProvider, provideBackgroundExecutorProvider));
    // The React host depends on ProfileStore, so it comes after it; the ReactInstanceManager
    // further down in turn takes this host provider.
    this.provideReactNativeHostProvider = DoubleCheck.provider(ApplicationModule_ProvideReactNativeHostFactory.create(applicationModuleParam, provideBusProvider, profileStoreProvider));
    this.provideAssetFileCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideAssetFileCacheFactory.create(applicationModuleParam));
    this.provideThumbnailCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideThumbnailCacheFactory.create(applicationModuleParam));
    this.provideSplashCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSplashCacheFactory.create(applicationModuleParam));
    this.provideRequestQueueProvider = DoubleCheck.provider(ApplicationModule_ProvideRequestQueueFactory.create(applicationModuleParam));
    this.yappAssetsManagerProvider = DoubleCheck.provider(YappAssetsManager_Factory.create(providesApplicationContextProvider, provideDatabaseHelperProvider, provideAssetFileCacheProvider, provideThumbnailCacheProvider, provideSplashCacheProvider, provideRequestQueueProvider, provideBusProvider));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
    this.provideOperationServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideOperationServiceFactory.create(applicationModuleParam));
    // Store pulls in the API client, database, assets manager, preferences and operation service.
    // All of these are assigned above, and the API client's delegate is already set.
    this.storeProvider = DoubleCheck.provider(Store_Factory.create(providesApplicationContextProvider, yappApiClientProvider, provideDatabaseHelperProvider, yappAssetsManagerProvider, provideSharedPreferencesProvider, provideOperationServiceProvider));
    this.provideImageLoaderProvider = DoubleCheck.provider(ApplicationModule_ProvideImageLoaderFactory.create(applicationModuleParam, provideRequestQueueProvider));
    this.typefaceManagerProvider = DoubleCheck.provider(TypefaceManager_Factory.create(providesApplicationContextProvider));
    this.analyticsQueueProvider = DoubleCheck.provider(AnalyticsQueue_Factory.create(providesApplicationContextProvider));
    this.provideAndroidAssetProvider = DoubleCheck.provider(ApplicationModule_ProvideAndroidAssetProviderFactory.create(applicationModuleParam));
    this.provideEmberAppConfigBuilderProvider = DoubleCheck.provider(ApplicationModule_ProvideEmberAppConfigBuilderFactory.create(applicationModuleParam));
    // YappHost is scoped and combines Session, Store, ProfileStore and the API client; the upload
    // resource factory below depends on it.
    this.yappHostProvider = DoubleCheck.provider(YappHost_Factory.create(provideSessionProvider, storeProvider, profileStoreProvider, yappApiClientProvider));
    this.provideLocalDatabaseHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideLocalDatabaseHelperFactory.create(applicationModuleParam));
    this.provideDownloadCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadCacheFactory.create(applicationModuleParam));
    this.provideIOCoroutineScopeProvider = DoubleCheck.provider(ApplicationModule_ProvideIOCoroutineScopeFactory.create(applicationModuleParam));
    // The resource factory is unscoped, but Uploader is scoped, so Uploader keeps whatever
    // resource factory it received when first built.
    this.uploadableResourceFactoryProvider = UploadableResourceFactory_Factory.create(jSONAPISerializerProvider, yappApiClientProvider, provideIOCoroutineScopeProvider, providesApplicationContextProvider, yappHostProvider);
    this.uploaderProvider = DoubleCheck.provider(Uploader_Factory.create(uploadableResourceFactoryProvider, provideIOCoroutineScopeProvider, provideBusProvider, yappBridgeNativeProvider));
    this.getNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_GetNotificationManagerFactory.create(applicationModuleParam));
    // Unlike the profile and image API clients, the session API client is scoped.
    this.sessionApiClientProvider = DoubleCheck.provider(SessionApiClient_Factory.create(yappApiClientProvider));
    this.provideSessionApiGatewayProvider = DoubleCheck.provider(ApplicationModule_ProvideSessionApiGatewayFactory.create(applicationModuleParam, sessionApiClientProvider));
    this.providePusherProvider = DoubleCheck.provider(ApplicationModule_ProvidePusherFactory.create(applicationModuleParam));
    this.provideDefaultCoroutineScopeProvider = DoubleCheck.provider(ApplicationModule_ProvideDefaultCoroutineScopeFactory.create(applicationModuleParam));
    // The channel manager needs the Pusher client, Session and the default coroutine scope, all
    // assigned earlier.
    this.providePusherUserChannelManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePusherUserChannelManagerFactory.create(applicationModuleParam, providePusherProvider, provideSessionProvider, provideDefaultCoroutineScopeProvider));
    this.fcmSetupProvider = DoubleCheck.provider(FcmSetup_Factory.create(providesApplicationContextProvider));
    this.provideYappFacebookLoginManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideYappFacebookLoginManagerFactory.create(applicationModuleParam));
    // Unscoped authorization manager: LogOutManager and each Cordova interceptor built from the
    // factory obtain their own instance.
    this.yappAPIAuthorizationManagerProvider = YappAPIAuthorizationManager_Factory.create(provideSessionProvider, yappBridgeNativeProvider, provideMainCoroutineScopeProvider);
    // LogOutManager takes eleven providers, so every one of them must be assigned before this
    // line, including fcmSetupProvider, the Facebook login manager and the Pusher channel manager.
    this.logOutManagerProvider = DoubleCheck.provider(LogOutManager_Factory.create(provideSessionProvider, yappApiClientProvider, storeProvider, profileStoreProvider, fcmSetupProvider, providesApplicationContextProvider, provideLocalDatabaseHelperProvider, provideYappFacebookLoginManagerProvider, providePusherUserChannelManagerProvider, yappAPIAuthorizationManagerProvider, provideBusProvider));
    // Built from the scoped React host, so it is created after the host and always wraps the same
    // host instance.
    this.provideReactInstanceManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideReactInstanceManagerFactory.create(applicationModuleParam, provideReactNativeHostProvider, providesApplicationContextProvider));
    this.provideVideoCompressorProvider = DoubleCheck.provider(ApplicationModule_ProvideVideoCompressorFactory.create(applicationModuleParam));
    this.fontServiceProvider = FontService_Factory.create(providesApplicationContextProvider);
    // The five interceptor factories here are unscoped; they only become shared instances through
    // the scoped list built below.
    this.cordovaAssetsInterceptorProvider = CordovaAssetsInterceptor_Factory.create(provideIEmberAppStorageManagerProvider, storeProvider, provideSessionProvider, fontServiceProvider, yappAPIAuthorizationManagerProvider);
    this.cachedImageInterceptorProvider = CachedImageInterceptor_Factory.create(imageStoreProvider);
    this.yappAPICacheInterceptorProvider = YappAPICacheInterceptor_Factory.create(storeProvider);
    this.yappAssetCacheInterceptorProvider = YappAssetCacheInterceptor_Factory.create(provideAssetFileCacheProvider);
    this.splashImageInterceptorProvider = SplashImageInterceptor_Factory.create(provideSplashCacheProvider, storeProvider);
    // The list binding is scoped, so its interceptors are built once, on the first
    // requestInterceptors call, and reused after that. The individual interceptor accessors return
    // separate, new objects instead.
    this.provideRequestInterceptorsProvider = DoubleCheck.provider(ApplicationModule_ProvideRequestInterceptorsFactory.create(applicationModuleParam, cordovaAssetsInterceptorProvider, cachedImageInterceptorProvider, yappAPICacheInterceptorProvider, yappAssetCacheInterceptorProvider, splashImageInterceptorProvider));
  }

  @Override
  public void inject(YappCoreApplication yappCoreApplication) {
    // Delegates to a helper that sets the asset preparer and React host fields on the passed-in
    // application object.
    injectYappCoreApplication(yappCoreApplication);
  }

  @Override
  public void inject(YappInstallService service) {
    injectYappInstallService(service);
  }

  @Override
  public void inject(FcmIntentService service) {
    injectFcmIntentService(service);
  }

  @Override
  public void inject(PhotoViewFragment photoViewFragment) {
    injectPhotoViewFragment(photoViewFragment);
  }

  @Override
  public void inject(FlushAnalyticsService service) {
    injectFlushAnalyticsService(service);
  }

  /**
   * Returns without reading any provider, so passing a view here changes nothing on it.
   */
  @Override
  public void inject(YappIconView yappIconView) {
    // This component does not have such injection(s)!
  }

  @Override
  public void inject(WelcomeFragment fragment) {
    // The four welcome fragment inject methods each set the same scoped TypefaceManager.
    injectWelcomeFragment(fragment);
  }

  @Override
  public void inject(SecondWelcomeFragment fragment) {
    injectSecondWelcomeFragment(fragment);
  }

  @Override
  public void inject(ThirdWelcomeFragment fragment) {
    injectThirdWelcomeFragment(fragment);
  }

  @Override
  public void inject(FourthWelcomeFragment fragment) {
    injectFourthWelcomeFragment(fragment);
  }

  @Override
  public AnalyticsQueue analyticsQueue() {
    // Accessors backed by a scoped provider return the same object on every call; this one creates
    // the AnalyticsQueue on its first call.
    return analyticsQueueProvider.get();
  }

  @Override
  public EmberAppAssetPreparer emberAppAssetPreparer() {
    // Builds a new EmberAppAssetPreparer on each call from three scoped singletons.
    // injectYappCoreApplication uses this method, so the application gets its own preparer
    // instance.
    return new EmberAppAssetPreparer(provideAndroidAssetProvider.get(), provideEmberAppConfigBuilderProvider.get(), provideIEmberAppStorageManagerProvider.get());
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public Store store() {
    return storeProvider.get();
  }

  @Override
  public YappHost yappHost() {
    return yappHostProvider.get();
  }

  @Override
  public YappApiClient yappApiClient() {
    return yappApiClientProvider.get();
  }

  @Override
  public YappAssetsManager yappAssetsManager() {
    return yappAssetsManagerProvider.get();
  }

  @Override
  public Context applicationContext() {
    // Calls the module method on each call instead of going through
    // providesApplicationContextProvider.
    return ApplicationModule_ProvidesApplicationContextFactory.providesApplicationContext(applicationModule);
  }

  @Override
  public Session session() {
    return provideSessionProvider.get();
  }

  @Override
  public AuthorizationSerializer authorizationSerializer() {
    return provideAuthorizationSerializerProvider.get();
  }

  @Override
  public SplashCache splashCache() {
    return provideSplashCacheProvider.get();
  }

  @Override
  public LocalDatabaseHelper localDatabaseHelper() {
    return provideLocalDatabaseHelperProvider.get();
  }

  @Override
  public DatabaseHelper databaseHelper() {
    return provideDatabaseHelperProvider.get();
  }

  @Override
  public AssetFileCache assetFileCache() {
    return provideAssetFileCacheProvider.get();
  }

  @Override
  public DownloadCache downloadCache() {
    return provideDownloadCacheProvider.get();
  }

  @Override
  public ImageLoader imageLoader() {
    return provideImageLoaderProvider.get();
  }

  @Override
  public Uploader uploader() {
    return uploaderProvider.get();
  }

  @Override
  public UploadableResourceFactory uploadableResourceFactory() {
    // Matches the unscoped factory binding. It builds a new resource factory on each call, using a
    // new JSONAPISerializer from jsonApiSerializer() plus the scoped API client, IO scope and
    // YappHost.
    return new UploadableResourceFactory(jsonApiSerializer(), yappApiClientProvider.get(), provideIOCoroutineScopeProvider.get(), ApplicationModule_ProvidesApplicationContextFactory.providesApplicationContext(applicationModule), yappHostProvider.get());
  }

  @Override
  public NotificationManager notificationManager() {
    return getNotificationManagerProvider.get();
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public RequestQueue requestQueue() {
    return provideRequestQueueProvider.get();
  }

  @Override
  public Executor uiThreadExecutor() {
    // Asks the module on every call; no provider caches the executor.
    return ApplicationModule_ProvideUIThreadExecutorFactory.provideUIThreadExecutor(applicationModule);
  }

  @Override
  public Executor backgroundExecutor() {
    return ApplicationModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(applicationModule);
  }

  @Override
  public ContentResolver contentResolver() {
    // ContentResolver has no provider field; it is reachable only through this accessor, which
    // asks the module on every call.
    return ApplicationModule_ProvideContentResolverFactory.provideContentResolver(applicationModule);
  }

  @Override
  public ApiClientConfiguration apiClientConfiguration() {
    return provideApiClientConfigurationProvider.get();
  }

  @Override
  public ProfileStore profileStore() {
    return profileStoreProvider.get();
  }

  @Override
  public ImageStore imageStore() {
    return imageStoreProvider.get();
  }

  @Override
  public NamedImgConfig namedImgConfig() {
    // New NamedImgConfig on each call, over the scoped storage manager and the module's context.
    return new NamedImgConfig(provideIEmberAppStorageManagerProvider.get(), ApplicationModule_ProvidesApplicationContextFactory.providesApplicationContext(applicationModule));
  }

  @Override
  public JSONAPIRecordCache jsonAPIRecordCache() {
    // Uses the factory's static newInstance, giving a new record cache on each call over the
    // shared DatabaseHelper.
    return JSONAPIRecordCache_Factory.newInstance(provideDatabaseHelperProvider.get());
  }

  @Override
  public JSONSerializer jsonSerializer() {
    return jSONSerializerProvider.get();
  }

  @Override
  public JSONAPISerializer jsonApiSerializer() {
    // Builds a new serializer from three scoped dependencies, matching the unscoped binding held
    // in jSONAPISerializerProvider.
    return new JSONAPISerializer(provideOrbitAdapterProvider.get(), jSONSerializerProvider.get(), provideMapJsonAdapterProvider.get());
  }

  @Override
  public OrbitAdapter orbitAdapter() {
    return provideOrbitAdapterProvider.get();
  }

  @Override
  public JsonAdapter<Document> moshiAdapter() {
    return provideDocumentJsonAdapterProvider.get();
  }

  @Override
  public ImageApiGateway imageApiGateway() {
    return provideImageApiGatewayProvider.get();
  }

  @Override
  public ProfileApiGateway profileApiGateway() {
    return provideProfileApiGatewayProvider.get();
  }

  @Override
  public SessionApiGateway sessionApiGateway() {
    return provideSessionApiGatewayProvider.get();
  }

  @Override
  public CurrentUserInfo currentUserInfo() {
    return provideCurrentUserInfoProvider.get();
  }

  @Override
  public Pusher pusher() {
    return providePusherProvider.get();
  }

  @Override
  public PusherUserChannelManager pusherUserChannelManager() {
    return providePusherUserChannelManagerProvider.get();
  }

  @Override
  public FcmSetup fcmSetup() {
    return fcmSetupProvider.get();
  }

  @Override
  public YappFacebookLoginManager yappFacebookLoginManager() {
    return provideYappFacebookLoginManagerProvider.get();
  }

  @Override
  public LogOutManager logOutManager() {
    return logOutManagerProvider.get();
  }

  @Override
  public ReactNativeHost reactNativeHost() {
    return provideReactNativeHostProvider.get();
  }

  @Override
  public ReactInstanceManager reactInstanceManager() {
    return provideReactInstanceManagerProvider.get();
  }

  @Override
  public IOCoroutineScope ioCoroutineScope() {
    return provideIOCoroutineScopeProvider.get();
  }

  @Override
  public MainCoroutineScope mainCoroutineScope() {
    // Module call with no caching, unlike ioCoroutineScope above, which is scoped.
    return ApplicationModule_ProvideMainCoroutineScopeFactory.provideMainCoroutineScope(applicationModule);
  }

  @Override
  public VideoCompressor videoCompressor() {
    return provideVideoCompressorProvider.get();
  }

  @Override
  public CachedImageInterceptor cachedImageInterceptor() {
    // New interceptor on each call, distinct from the one held inside the requestInterceptors
    // list.
    return new CachedImageInterceptor(imageStoreProvider.get());
  }

  @Override
  public CordovaAssetsInterceptor cordovaAssetsInterceptor() {
    // Built through the private helpers, so it gets its own FontService and
    // YappAPIAuthorizationManager rather than instances from fontServiceProvider or
    // yappAPIAuthorizationManagerProvider.
    return new CordovaAssetsInterceptor(provideIEmberAppStorageManagerProvider.get(), storeProvider.get(), provideSessionProvider.get(), getFontService(), getYappAPIAuthorizationManager());
  }

  @Override
  public YappAPICacheInterceptor yappAPICacheInterceptor() {
    return new YappAPICacheInterceptor(storeProvider.get());
  }

  @Override
  public YappAssetCacheInterceptor yappAssetCacheInterceptor() {
    return new YappAssetCacheInterceptor(provideAssetFileCacheProvider.get());
  }

  @Override
  public SplashImageInterceptor splashImageInterceptor() {
    return new SplashImageInterceptor(provideSplashCacheProvider.get(), storeProvider.get());
  }

  @Override
  public List<Interceptor> requestInterceptors() {
    return provideRequestInterceptorsProvider.get();
  }

  @Override
  public OperationService operationService() {
    return provideOperationServiceProvider.get();
  }

  /**
   * Sets the fields on the passed object and returns it; the inject override ignores the return
   * value.
   */
  private YappCoreApplication injectYappCoreApplication(YappCoreApplication instance) {
    // The preparer is new on each injection, while the React host is the scoped one also returned
    // by reactNativeHost().
    YappCoreApplication_MembersInjector.injectEmberAppAssetPreparer(instance, emberAppAssetPreparer());
    YappCoreApplication_MembersInjector.injectReactNativeHost(instance, provideReactNativeHostProvider.get());
    return instance;
  }

  private YappInstallService injectYappInstallService(YappInstallService instance) {
    YappInstallService_MembersInjector.injectStore(instance, storeProvider.get());
    YappInstallService_MembersInjector.injectYappAssetsManager(instance, yappAssetsManagerProvider.get());
    return instance;
  }

  private FcmIntentService injectFcmIntentService(FcmIntentService instance) {
    // The FCM service gets the same DatabaseHelper and Session singletons used elsewhere in the
    // graph.
    FcmIntentService_MembersInjector.injectDb(instance, provideDatabaseHelperProvider.get());
    FcmIntentService_MembersInjector.injectSession(instance, provideSessionProvider.get());
    return instance;
  }

  private PhotoViewFragment injectPhotoViewFragment(PhotoViewFragment instance) {
    PhotoViewFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  private FlushAnalyticsService injectFlushAnalyticsService(FlushAnalyticsService instance) {
    // FlushAnalyticsService receives the single YappApiClient through the delegate.
    FlushAnalyticsService_MembersInjector.injectYappApiClient(instance, yappApiClientProvider.get());
    return instance;
  }

  private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
    // All four welcome fragment types go through the same members injector, so each gets the one
    // TypefaceManager.
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
    return instance;
  }

  private SecondWelcomeFragment injectSecondWelcomeFragment(SecondWelcomeFragment instance) {
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
    return instance;
  }

  private ThirdWelcomeFragment injectThirdWelcomeFragment(ThirdWelcomeFragment instance) {
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
    return instance;
  }

  private FourthWelcomeFragment injectFourthWelcomeFragment(FourthWelcomeFragment instance) {
    YappWelcomeFragment_MembersInjector.injectTypefaceManager(instance, typefaceManagerProvider.get());
    return instance;
  }

  /**
   * Collects the only required input, the module, before the component is created.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at once: Preconditions.checkNotNull throws NullPointerException, so a null
      // module never reaches build.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // If applicationModule was never called, checkBuilderRequirement throws
      // IllegalStateException naming ApplicationModule, rather than building a component with a
      // null module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      // Each build call creates a separate component with its own fresh singletons, even when it
      // is given the same module.
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
