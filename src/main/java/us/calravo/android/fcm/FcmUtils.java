package us.calravo.android.fcm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import timber.log.Timber;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.util.AppVersion;
import us.calravo.android.util.BasicCallback;

/**
 * Stores the registration id per app versionCode and sends new ids to the server.
 */
public class FcmUtils {
    /** Request code for the Google Play Services error resolution dialog. */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /** Preferences key for the registration ID. */
    private static final String PROPERTY_REG_ID = "registration_id";

    /** Preferences key for the app version of the current registration. */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /** String used to identify logs coming from this utility class. */
    public static final String TAG = "FcmUtils";

    /** Checks whether Google Play Services is supported on this device. */
    static void checkPlayServices(Context applicationContext, BasicCallback callback) {
        CheckPlayServicesTask task = new CheckPlayServicesTask(applicationContext, callback);
        task.execute();
    }

    /** Returns the shared preferences used to store registration data. */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The preference file is named after the runtime class of the context passed in. Callers
        // must always pass the same application context, or the stored id will not be found.
        return context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    /** Retrieve the previously stored registration_ID. */
    static String getStoredRegistrationId(Context applicationContext) {
        final SharedPreferences prefs = getGCMPreferences(applicationContext);
        String gcmRegistrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (gcmRegistrationId.length() == 0) {
            Timber.tag(TAG).i("Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(applicationContext);
        if (registeredVersion != currentVersion) {
            Timber.tag(TAG).i("App version changed.");
            return "";
        }
        return gcmRegistrationId;
    }

    /** Stores the registration ID and the app versionCode in the application's
     * shared preferences. */
    private static void storeRegistrationId(Context applicationContext, String registrationId) {
        final SharedPreferences prefs = getGCMPreferences(applicationContext);
        int appVersion = getAppVersion(applicationContext);
        String appVersionString = AppVersion.getVersion(applicationContext);
        Timber.tag(TAG).i("Saving registrationId on app version " + appVersionString + " : " + registrationId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply writes asynchronously, but reads in this process see the new values right away.
        editor.apply();
    }

    /** Clears the data about past registration. */
    static void clearStoredRegistrationId(Context applicationContext) {
        final SharedPreferences prefs = getGCMPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        // The version entry is kept. With no id, getStoredRegistrationId returns empty without
        // looking at the version.
        editor.remove(PROPERTY_REG_ID);
        editor.apply();
    }

    /** Sends the given registrationId to Yapp. */
    static void ensureRegistration(Context applicationContext, String registrationId) {
        // Skips the network call when the id matches the stored one for the current versionCode.
        // The id is stored only when the server reports success, so a failure is retried on the
        // next call.
        if (!registrationId.equals(getStoredRegistrationId(applicationContext))) {
            try {
                // Sends the registration ID to Yapp
                if (doPushRegistrationApiCall(applicationContext, registrationId)) {
                    // Persist the regID
                    Timber.tag(TAG).i("FcmIntentService registered new registrationId: " + registrationId);
                    storeRegistrationId(applicationContext, registrationId);
                }
            } catch (IOException e) {
                Timber.tag(TAG).e(e);
            }
        }
    }

    /** Makes the actual API call to Yapp to register the given
     * registration id. */
    private static boolean doPushRegistrationApiCall(Context applicationContext, String registrationId) throws IOException {
        // Blocking network call that must run off the main thread. The cast requires the
        // application context, not an activity.
        return ((YappCoreApplication) applicationContext).getAppComponent().yappApiClient().pushRegistration(registrationId);
    }

    /** Returns the application's current version code. */
    private static int getAppVersion(Context applicationContext) {
        try {
            PackageInfo packageInfo = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            Timber.tag(TAG).e(e);
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    /**
     * This AsyncTask is used to place the lookup of the Google Play Services
     * APK onto a background thread.
     */
    public static class CheckPlayServicesTask extends AsyncTask<Void, Void, Integer> {
        private final Context context;

        private final BasicCallback callback;

        CheckPlayServicesTask(Context applicationContext, BasicCallback callback) {
            this.context = applicationContext;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Void... args) {
            return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the main thread, so the dialog and the callbacks run there
            // too. For a recoverable error, the failure callback still runs right after the dialog
            // is shown.
            if (result != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                    // getCurrentActivity may have no activity while the app is in the background,
                    // for example when a token refresh starts setup.
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result,
                            YappCoreApplication.getCurrentActivity(),
                            PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();
                } else {
                    Timber.tag(TAG).i("GCM - isGooglePlayServicesAvailable returned false");
                }
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }
}
