/*
 * Application entry point that starts native library loading, crash reporting and logging, builds
 * the Dagger component, prepares the Ember app assets and tracks the most recently resumed
 * activity. onCreate fixes the order: the component must inject this object before prepareEmberApp
 * uses the injected preparer. Under Robolectric, detected by the build fingerprint, Sentry, its
 * Timber tree and the asset step are skipped. The injected ReactNativeHost is what
 * getReactNativeHost hands to React Native.
 */
package us.calravo.android;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;

import io.sentry.android.core.SentryAndroid;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.dagger.ApplicationComponent;
import us.calravo.android.dagger.ApplicationModule;
import us.calravo.android.dagger.DaggerApplicationComponent;
import us.calravo.android.services.EmberAppAssetPreparer;
import us.calravo.android.util.SentryTree;

public class YappCoreApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, ReactApplication {

    @Inject
    EmberAppAssetPreparer emberAppAssetPreparer;

    @Inject
    ReactNativeHost reactNativeHost;

    private ApplicationComponent appComponent;

    /**
     * Static and shared by all callers; it is set on each resume and not cleared on pause or
     * destroy, so it holds the last resumed activity, or null before any resume.
     */
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.init(this, false);

        if (!isRunningInRobolectric()) {
            String dsn = getApplicationContext().getResources().getString(R.string.android_sentry_dsn);
            // Reports are tagged with the build type as environment and the version name as
            // release.
            SentryAndroid.init(this, options -> {
                options.setDsn(dsn);
                options.setEnvironment(BuildConfig.BUILD_TYPE);
                options.setRelease(BuildConfig.VERSION_NAME);
            });

            // Planted only in the same branch as the Sentry init, so under Robolectric Timber gets
            // no tree from here.
            Timber.plant(new SentryTree());
        }

        appComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        // Fills emberAppAssetPreparer and reactNativeHost; both are null until this line.
        appComponent.inject(this);

        prepareEmberApp();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        // Two callbacks: this object keeps currentActivity, and the nested class logs every
        // lifecycle step through Timber.
        registerActivityLifecycleCallbacks(this);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    private void prepareEmberApp() {
        if (isRoboUnitTest()) return;

        try {
            emberAppAssetPreparer.prepareApp();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Same fingerprint test as isRunningInRobolectric, but public so other code can skip work
     * under Robolectric.
     */
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    private static boolean isRunningInRobolectric() {
        // Robolectric reports "robolectric" as the build fingerprint; Sentry is skipped there.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * Logs each callback with the activity's class name relative to the package; it keeps no
     * state.
     */
    private static final class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Timber.d("onActivityCreated:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Timber.d("onActivityDestroyed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Timber.d("onActivityPaused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Timber.d("onActivityResumed:" + activity.getLocalClassName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Timber.d("onActivitySaveInstanceState:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Timber.d("onActivityStarted:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Timber.d("onActivityStopped:" + activity.getLocalClassName());
        }
    }
}
