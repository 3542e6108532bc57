/*
 * Runs yapp installs as queued background work. Each job carries a yapp id, waits for the store to
 * load, and asks YappAssetsManager to install that yapp if it still needs it.
 */
package us.calravo.android.data;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import javax.inject.Inject;
import javax.inject.Singleton;

import bolts.Task;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.models.Yapp;
import us.calravo.android.util.App;

@Singleton
public class YappInstallService extends JobIntentService {
    /**
     * All jobs for this class share this id.
     */
    static final int JOB_ID = 1000;

    @Inject
    YappAssetsManager yappAssetsManager;

    @Inject
    Store store;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, YappInstallService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        YappCoreApplication application = (YappCoreApplication) getApplication();
        // Injection runs before super.onCreate, so the fields are set before any work is handled.
        application.getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String yappId = intent.getStringExtra("yappId");

        // Intents without a yappId are dropped.
        if (yappId == null) {
            return;
        }

        // Waits for the store to finish loading before looking up the id. onHandleWork blocks
        // until the install has run, so the job stays alive for the whole install.
        try {
            store.onYappsLoaded().onSuccess(task -> {
                Yapp yapp = store.getYappById(yappId);

                if (yapp == null) {
                    App.w("Store returned null, Unable to install yapp with id = " + yappId);
                    return null;
                }

                if (yapp.needsInstall()) {
                    // join blocks until the install ends. If the install fails, join throws and
                    // the continuation's task faults. waitForCompletion returns without
                    // rethrowing, so the job ends normally.
                    yappAssetsManager.installAssetsForYappFromIntent(yapp).join();
                }

                return null;
            }, Task.BACKGROUND_EXECUTOR).waitForCompletion();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
