package us.calravo.android.fcm;

import android.content.Context;

import bolts.Task;

import com.google.firebase.iid.FirebaseInstanceId;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import us.calravo.android.dagger.ForApplication;
import us.calravo.android.util.BasicCallback;

/**
 * This is the place to register FCM pushes when a user opens an app after a
 * fresh install.
 */
@Singleton
public class FcmSetup {
    /**
     * Registers the device token once Play Services is confirmed. Singleton, so one instance holds
     * the application context.
     */
    public static String TAG = "FcmSetup";

    Context applicationContext;

    @Inject
    public FcmSetup(@ForApplication Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Checks the device for Google Play Services, and performs registration as
     * needed. */
    public void performSetup() {
        FcmUtils.checkPlayServices(applicationContext, new BasicCallback() {
            @Override
            public void onSuccess() {
                // The token listener runs on the main thread, so the blocking registration call is
                // moved to a background task. Failures of getInstanceId have no listener and are
                // dropped.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> Task.callInBackground(() -> {
                            String newToken = instanceIdResult.getToken();
                            FcmUtils.ensureRegistration(applicationContext, newToken);
                            return null;
                        }));
            }

            @Override
            public void onFailure() {
                Timber.tag(TAG).e("No valid Google Play Services APK found.");
            }
        });
    }

    /** Clear all stored data, and start over. */
    public void reset() {
        FcmUtils.clearStoredRegistrationId(applicationContext);
        performSetup();
    }
}
