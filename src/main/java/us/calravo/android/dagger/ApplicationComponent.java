/*
 * Root Dagger component built from ApplicationModule. Its provision methods are the only app-wide
 * bindings that the per-activity components listing it under dependencies can see; a type left off
 * this list cannot be injected there even if ApplicationModule provides it. Its inject methods
 * fill @Inject members of objects that the framework creates, such as the application, services,
 * fragments and a view. Qualified methods keep several bindings of one type apart, such as two
 * Contexts and two Executors.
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

import dagger.Component;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import moe.banana.jsonapi2.Document;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.analytics.FlushAnalyticsService;
import us.calravo.android.api.ApiClientConfiguration;
import us.calravo.android.api.AuthorizationSerializer;
import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.api.ProfileApiGateway;
import us.calravo.android.api.SessionApiGateway;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.DownloadCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.data.CurrentUserInfo;
import us.calravo.android.data.ImageStore;
import us.calravo.android.data.JSONAPIRecordCache;
import us.calravo.android.data.JSONAPISerializer;
import us.calravo.android.data.JSONSerializer;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.OrbitAdapter;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.YappInstallService;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.data.db.LocalDatabaseHelper;
import us.calravo.android.fcm.FcmIntentService;
import us.calravo.android.fcm.FcmSetup;
import us.calravo.android.interceptors.CachedImageInterceptor;
import us.calravo.android.interceptors.CordovaAssetsInterceptor;
import us.calravo.android.interceptors.Interceptor;
import us.calravo.android.interceptors.SplashImageInterceptor;
import us.calravo.android.interceptors.YappAPICacheInterceptor;
import us.calravo.android.interceptors.YappAssetCacheInterceptor;
import us.calravo.android.photoviewer.PhotoViewFragment;
import us.calravo.android.services.EmberAppAssetPreparer;
import us.calravo.android.services.NamedImgConfig;
import us.calravo.android.services.OperationService;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.welcome.FourthWelcomeFragment;
import us.calravo.android.ui.welcome.SecondWelcomeFragment;
import us.calravo.android.ui.welcome.ThirdWelcomeFragment;
import us.calravo.android.ui.welcome.WelcomeFragment;
import us.calravo.android.ui.widgets.YappIconView;
import us.calravo.android.uploader.UploadableResourceFactory;
import us.calravo.android.uploader.Uploader;
import us.calravo.android.util.IOCoroutineScope;
import us.calravo.android.util.MainCoroutineScope;
import us.calravo.android.util.YappFacebookLoginManager;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    @ForApplication
    Context applicationContext();

    @ForApplication
    ContentResolver contentResolver();

    Bus bus();

    YappHost yappHost();

    Store store();

    Session session();

    JSONSerializer jsonSerializer();

    @Named("RequestInterceptors")
    List<Interceptor> requestInterceptors();

    AssetFileCache assetFileCache();

    DownloadCache downloadCache();

    SplashCache splashCache();

    YappAssetsManager yappAssetsManager();

    @ForBackground
    Executor backgroundExecutor();

    @ForUIThread
    Executor uiThreadExecutor();

    PusherUserChannelManager pusherUserChannelManager();

    // DB
    LocalDatabaseHelper localDatabaseHelper();

    DatabaseHelper databaseHelper();

    SharedPreferences sharedPreferences();

    ApiClientConfiguration apiClientConfiguration();

    AuthorizationSerializer authorizationSerializer();

    YappApiClient yappApiClient();

    MainCoroutineScope mainCoroutineScope();

    IOCoroutineScope ioCoroutineScope();

    YappAssetCacheInterceptor yappAssetCacheInterceptor();

    CordovaAssetsInterceptor cordovaAssetsInterceptor();

    YappAPICacheInterceptor yappAPICacheInterceptor();

    SplashImageInterceptor splashImageInterceptor();

    CachedImageInterceptor cachedImageInterceptor();

    NotificationManager notificationManager();

    OperationService operationService();

    NamedImgConfig namedImgConfig();

    VideoCompressor videoCompressor();

    void inject(YappCoreApplication yappCoreApplication);

    void inject(FlushAnalyticsService flushAnalyticsService);

    void inject(YappInstallService yappInstallService);

    RequestQueue requestQueue();

    ImageLoader imageLoader();

    UploadableResourceFactory uploadableResourceFactory();

    ImageStore imageStore();

    ProfileStore profileStore();

    ProfileApiGateway profileApiGateway();

    ImageApiGateway imageApiGateway();

    /**
     * A generic binding: the key is JsonAdapter<Document> with that exact type argument, so a
     * request with a different type argument does not match it.
     */
    JsonAdapter<Document> moshiAdapter();

    AnalyticsQueue analyticsQueue();

    /**
     * ReactNativeHost and ReactInstanceManager are exposed separately, so dependent components may
     * inject either one.
     */
    ReactNativeHost reactNativeHost();

    ReactInstanceManager reactInstanceManager();

    SessionApiGateway sessionApiGateway();

    JSONAPISerializer jsonApiSerializer();

    JSONAPIRecordCache jsonAPIRecordCache();

    OrbitAdapter orbitAdapter();

    CurrentUserInfo currentUserInfo();

    Pusher pusher();

    Uploader uploader();

    YappFacebookLoginManager yappFacebookLoginManager();

    FcmSetup fcmSetup();

    EmberAppAssetPreparer emberAppAssetPreparer();

    LogOutManager logOutManager();

    /**
     * Further members-injection methods; a fragment or view injected here gets only
     * application-level bindings, not any activity binding.
     */
    void inject(FcmIntentService fcmIntentService);

    void inject(PhotoViewFragment photoViewFragment);

    void inject(WelcomeFragment welcomeFragment);

    void inject(ThirdWelcomeFragment thirdWelcomeFragment);

    void inject(SecondWelcomeFragment secondWelcomeFragment);

    void inject(FourthWelcomeFragment fourthWelcomeFragment);

    /**
     * A View is injected straight from this component, so it can receive only these app-wide
     * bindings.
     */
    void inject(YappIconView yappIconView);
}
