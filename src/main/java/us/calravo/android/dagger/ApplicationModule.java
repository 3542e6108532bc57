/*
 * Builds the app-wide objects that Dagger injects, all from the one YappCoreApplication passed in:
 * preferences, system services, file caches, database helpers, JSON parsing, Volley networking,
 * the React Native host, coroutine scopes and the request interceptor list. Most providers are
 * @Singleton, so each object is built once and shared. The application context, content resolver,
 * both Bolts executors and the main coroutine scope are unscoped. Several providers feed others:
 * Session takes both executors and the API client, PusherUserChannelManager takes Pusher and
 * Session, ImageLoader wraps the RequestQueue, and the Document and Map adapters come from the
 * shared Moshi.
 */
package us.calravo.android.dagger;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import bolts.Task;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.hwangjr.rxbus.Bus;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.Provides;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.ResourceAdapterFactory;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.api.ApiClientConfiguration;
import us.calravo.android.api.ApiClientConfigurationImpl;
import us.calravo.android.api.AuthorizationSerializer;
import us.calravo.android.api.ImageApiClient;
import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.api.ProfileApiClient;
import us.calravo.android.api.ProfileApiGateway;
import us.calravo.android.api.SessionApiClient;
import us.calravo.android.api.SessionApiGateway;
import us.calravo.android.api.YappAPIAuthorizationManager;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.DownloadCache;
import us.calravo.android.cache.ImageCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.cache.ThumbnailCache;
import us.calravo.android.data.CurrentUserInfo;
import us.calravo.android.data.NumberAwareJsonAdapterFactory;
import us.calravo.android.data.OrbitAdapter;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.data.db.LocalDatabaseHelper;
import us.calravo.android.interceptors.CachedImageInterceptor;
import us.calravo.android.interceptors.CordovaAssetsInterceptor;
import us.calravo.android.interceptors.Interceptor;
import us.calravo.android.interceptors.SplashImageInterceptor;
import us.calravo.android.interceptors.YappAPICacheInterceptor;
import us.calravo.android.interceptors.YappAssetCacheInterceptor;
import us.calravo.android.models.Image;
import us.calravo.android.models.Profile;
import us.calravo.android.models.Video;
import us.calravo.android.services.AndroidAssetProvider;
import us.calravo.android.services.EmberAppAndroidAssetProvider;
import us.calravo.android.services.EmberAppConfigBuilder;
import us.calravo.android.services.EmberAppStorageManager;
import us.calravo.android.services.IEmberAppStorageManager;
import us.calravo.android.services.LightVideoCompressor;
import us.calravo.android.services.OperationService;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.services.react.YappReactPackage;
import us.calravo.android.util.CoroutineScopesKt;
import us.calravo.android.util.DefaultCoroutineScope;
import us.calravo.android.util.IOCoroutineScope;
import us.calravo.android.util.MainCoroutineScope;
import us.calravo.android.util.YappFacebookLoginManager;

@dagger.Module
public final class ApplicationModule {
    
    /**
     * Every context-based provider below reads from this one application instance, which is set
     * once in the constructor and never replaced.
     */
    private final YappCoreApplication application;
    
    public ApplicationModule(YappCoreApplication application) {
        this.application = application;
    }
    
    /**
     * This is the context for Application. Only use this context in cases where you
     * need something to live as long as your Application instance lives.
     */
    @Provides @ForApplication
    Context providesApplicationContext() {
        // Not @Singleton, but it returns the same application object each time, so every injection
        // still sees one instance.
        return application;
    }
    
    @Provides @Singleton
    SharedPreferences provideSharedPreferences() {
        // MODE_PRIVATE keeps the preference file readable only by this app; renaming the file
        // would make the app start from empty preferences while old values stay in the old file.
        return application.getSharedPreferences("us.calravo.android", Context.MODE_PRIVATE);
    }
    
    @Provides @Singleton
    NotificationManager getNotificationManager() {
        // The cast is needed because getSystemService returns Object; if the lookup ever gave
        // null, the null check applied on injection would throw rather than inject it.
        return (NotificationManager) application.getSystemService(
                            Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * Session loaded for the application, used as "global" storage for login data
     */
    @Provides
    @Singleton
    Session provideSession(@ForBackground Executor backgroundExecutor,
                           @ForUIThread Executor uiThreadExecutor,
                           YappApiClient yappApiClient) {
        // Session.load builds the session from the application, then the executors, API client and
        // context are attached by direct field assignment, so they are in place before any
        // injectee receives the session.
        Session session = Session.load(application);

        session.backgroundExecutor = backgroundExecutor;
        session.uiThreadExecutor = uiThreadExecutor;
        session.yappApiClient = yappApiClient;
        session.context = application;

        return session;
    }
    
    @Provides
    @Singleton
    Pusher providePusher() {
        PusherOptions options = new PusherOptions();
        // The Pusher options are left at their defaults; only the API key, read from string
        // resources through res(), is supplied.
        return new Pusher(res(R.string.pusher_api_key), options);
    }

    @Provides @Singleton
    PusherUserChannelManager providePusherUserChannelManager(Pusher pusher,
                                                             Session session,
                                                             DefaultCoroutineScope coroutineScope) {
        return new PusherUserChannelManager(pusher, session, coroutineScope);
    }

    /**
     * Resolves a string resource through the application context's Resources; an unknown id makes
     * getString throw Resources.NotFoundException.
     */
    private String res(int resId) {
        return application.getApplicationContext().getResources().getString(resId);
    }

    @Provides
    @Singleton
    AuthorizationSerializer provideAuthorizationSerializer(Session session,
                                                           YappBridgeNative yappBridgeNative,
                                                           MainCoroutineScope coroutineScope) {
        // Binds the AuthorizationSerializer interface to YappAPIAuthorizationManager.
        // MainCoroutineScope is not @Singleton, so this singleton keeps whatever
        // provideMainCoroutineScope returned when it was first built.
        return new YappAPIAuthorizationManager(session, yappBridgeNative, coroutineScope);
    }

    //Volley Request Queue
    @Provides
    @Singleton
    RequestQueue provideRequestQueue() {
        // Volley.newRequestQueue creates and starts the queue; as a singleton, all Volley requests
        // share one set of dispatcher threads.
        return Volley.newRequestQueue(application);
    }

    @Provides
    @Singleton
    AssetFileCache provideAssetFileCache() {
        return AssetFileCache.getAssetFileCache(application);
    }

    @Provides
    @Singleton
    ThumbnailCache provideThumbnailCache() {
        return ThumbnailCache.getThumbFileCache(application);
    }

    @Provides
    @Singleton
    SplashCache provideSplashCache() {
        return  SplashCache.getSplashFileCache(application);
    }

    @Provides
    @Singleton
    ImageCache provideImageCache() {
        // The image cache lives in an "images" folder under the app cache directory, which Android
        // may clear when storage runs low.
        File cacheDir = application.getCacheDir();
        File file = new File(cacheDir, "images");
        // The folder is created only when it is missing; mkdir makes just this one level, under
        // the directory getCacheDir returns.
        if(!file.exists()) file.mkdir();
        return new ImageCache(file);
    }

    @Provides @Singleton
    DownloadCache provideDownloadCache() {
        // "documents" names the sub-cache that DownloadCache.getDownloadCache is asked for.
        return DownloadCache.getDownloadCache(application, "documents");
    }

    @Provides
    @Singleton
    DatabaseHelper provideDatabaseHelper() {
        return new DatabaseHelper(application);
    }

    @Provides
    @Singleton
    LocalDatabaseHelper provideLocalDatabaseHelper() {
        return new LocalDatabaseHelper(application);
    }

    @Provides
    @Singleton
    AndroidAssetProvider provideAndroidAssetProvider() {
        return new EmberAppAndroidAssetProvider(application);
    }

    @Provides
    @Singleton
    EmberAppConfigBuilder provideEmberAppConfigBuilder() {
        return new EmberAppConfigBuilder(application);
    }

    @Provides
    @Singleton
    IEmberAppStorageManager provideIEmberAppStorageManager() {
        return new EmberAppStorageManager(application);
    }

    @Provides
    @Singleton
    ImageLoader provideImageLoader(RequestQueue requestQueue) {
        // Volley's ImageLoader needs an ImageCache; this anonymous one keeps decoded bitmaps in
        // memory, keyed by the cache key ImageLoader passes in.
        return new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With the default sizeOf, LruCache counts entries, not bytes, so at most 10 bitmaps
            // are held; putting an 11th evicts the least recently used one.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10);

            @Override
            public Bitmap getBitmap(String url) {
                // A null result on a miss makes ImageLoader fetch the image through the shared
                // request queue.
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    /**
     * Provides an {@link Bus} instance which we can use to communicate between activities.
     * This is a singleton so we use the same bus wherever we inject it.
     */
    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus();
    }
    
    /**
     * Provides the executor that Tasks from Bolts library will transfer control of the program to
     * the UI thread when the Task is finished.
     */
    @Provides
    @ForUIThread
    Executor provideUIThreadExecutor() {
        // Task.UI_THREAD_EXECUTOR is a static constant, so the missing @Singleton still yields the
        // same executor on every injection.
        return Task.UI_THREAD_EXECUTOR;
    }
    
    /**
     * Provides the executor that Tasks from Bolts library will transfer control of the program to
     * the thread pool when the Task is finished. Use this executor when you called continueWithTask
     * on a task and you want the continuation run on a thread pool instead of the UI thread.
     */
    @Provides
    @ForBackground
    Executor provideBackgroundExecutor() {
        return Task.BACKGROUND_EXECUTOR;
    }

    /**
     * Provide access to the ContentResolver
     */
    @Provides @ForApplication
    ContentResolver provideContentResolver() {
        return application.getContentResolver();
    }

    @Provides
    @Singleton
    ApiClientConfiguration provideApiClientConfiguration() {
        return new ApiClientConfigurationImpl(application);
    }

    @Provides
    @Singleton
    Moshi provideMoshi() {
        // Only Image, Profile and Video are registered as JSON:API resource types; a new resource
        // model has to be added to this builder.
        ResourceAdapterFactory jsonApiAdapterFactory = ResourceAdapterFactory.builder()
                .add(Image.class)
                .add(Profile.class)
                .add(Video.class)
                .build();
        // Moshi tries the added factories in the order they were added, so the JSON:API factory
        // gets first chance at a type, then NumberAwareJsonAdapterFactory, then the built-in
        // adapters.
        return new Moshi.Builder()
                .add(jsonApiAdapterFactory)
                .add(new NumberAwareJsonAdapterFactory())
                .build();
    }

    @Provides
    @Singleton
    JsonAdapter<Document> provideDocumentJsonAdapter(Moshi moshi) {
        return moshi.adapter(Document.class);
    }

    @Provides
    @Singleton
    JsonAdapter<Map> provideMapJsonAdapter(Moshi moshi) {
        // Uses the raw Map type, so decoded values come back untyped; it shares the Moshi
        // configured above.
        return moshi.adapter(Map.class);
    }

    @Provides
    @Singleton
    OrbitAdapter provideOrbitAdapter() {
        return new OrbitAdapter();
    }

    @Provides
    @Singleton
    YappFacebookLoginManager provideYappFacebookLoginManager() {
        // Wraps the Facebook SDK's process-wide LoginManager instance.
        return new YappFacebookLoginManager(LoginManager.getInstance());
    }

    @Provides
    @Singleton
    ReactInstanceManager provideReactInstanceManager(ReactNativeHost reactNativeHost, @ForApplication Context context) {
        // Returns the host's own instance manager, so the ReactNativeHost and ReactInstanceManager
        // bindings refer to the same React runtime.
        return reactNativeHost.getReactInstanceManager();
    }

    @Provides @Singleton
    ReactNativeHost provideReactNativeHost(final Bus bus, final ProfileStore profileStore) {
        return new ReactNativeHost(application) {
            @Override
            public boolean getUseDeveloperSupport() {
                // With developer support off, React Native loads the JavaScript bundle packaged in
                // the app rather than one from a development server.
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // Starts from the autolinked packages and appends YappReactPackage, which carries
                // the shared bus and profile store into React Native; the add relies on the
                // returned list accepting additions.
                List<ReactPackage> list = new PackageList(this).getPackages();
                list.add(new YappReactPackage(bus, profileStore));
                return list;
            }

            @Override
            protected String getJSMainModuleName() {
                // "index" is the name of the JavaScript entry module the host loads.
                return "index";
            }
        };
    }

    @Provides @Singleton
    VideoCompressor provideVideoCompressor() {
        return new LightVideoCompressor();
    }


    // coroutines
    // ----------------------------------
    @Provides @Singleton
    DefaultCoroutineScope provideDefaultCoroutineScope() {
        // The default and IO scopes are singletons, so every injectee shares one scope of each
        // kind.
        return CoroutineScopesKt.DefaultCoroutineScope();
    }

    @Provides @Singleton
    IOCoroutineScope provideIOCoroutineScope() {
        return CoroutineScopesKt.IOCoroutineScope();
    }

    @Provides
    MainCoroutineScope provideMainCoroutineScope() {
        // Not @Singleton: each injection calls MainCoroutineScope() again rather than reusing a
        // cached scope.
        return CoroutineScopesKt.MainCoroutineScope();
    }


    // Interceptors
    // ----------------------------------

    @Provides @Singleton @Named("RequestInterceptors")
    List<Interceptor> provideRequestInterceptors(CordovaAssetsInterceptor cordovaAssetsInterceptor,
                                                 CachedImageInterceptor cachedImageInterceptor,
                                                 YappAPICacheInterceptor yappAPICacheInterceptor,
                                                 YappAssetCacheInterceptor yappAssetCacheInterceptor,
                                                 SplashImageInterceptor splashImageInterceptor) {
        // The list keeps the order given here, so code that walks it front to back sees the
        // Cordova assets interceptor first and the splash image interceptor last.
        List<Interceptor> interceptors = Arrays.asList(cordovaAssetsInterceptor,
                                                      cachedImageInterceptor,
                                                      yappAPICacheInterceptor,
                                                      yappAssetCacheInterceptor,
                                                      splashImageInterceptor);
        // Arrays.asList is already fixed-size; wrapping it also blocks set(), so no injectee can
        // reorder or replace interceptors.
        return Collections.unmodifiableList(interceptors);
    }

    @Provides @Singleton
    OperationService provideOperationService() {
        return new OperationService();
    }

    // API clients
    // ----------------------------------

    @Provides
    @Singleton
    CurrentUserInfo provideCurrentUserInfo(Session session) {
        // The same Session singleton is returned under its CurrentUserInfo type, so both bindings
        // share one object and one state.
        return session;
    }

    @Provides
    @Singleton
    ImageApiGateway provideImageApiGateway(ImageApiClient imageApiClient) {
        // Each gateway provider returns the client it receives, binding the gateway interface to
        // that one client implementation.
        return imageApiClient;
    }

    @Provides
    @Singleton
    ProfileApiGateway provideProfileApiGateway(ProfileApiClient profileApiClient) {
        return profileApiClient;
    }

    @Provides
    @Singleton
    SessionApiGateway provideSessionApiGateway(SessionApiClient sessionApiClient) {
        return sessionApiClient;
    }

    
}
