/*
 * Background worker that posts analytics batches from AnalyticsQueue to the API. enqueueWork
 * schedules an Intent under a fixed job id. onCreate injects the API client before the base class
 * starts handling work. onHandleWork then reads the JSON body from the Intent and sends it; if the
 * call throws IOException, the batch is logged as a warning and dropped.
 */
package us.calravo.android.analytics;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.api.YappApiClient;

@Singleton
public class FlushAnalyticsService extends JobIntentService {

    public static final String REQUEST_BODY_EXTRA = "requestBody";
    /**
     * All analytics work shares this id, so JobIntentService places it in one job queue.
     */
    static final int JOB_ID = 1001;

    @Inject
    YappApiClient yappApiClient;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FlushAnalyticsService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        ((YappCoreApplication)getApplication()).getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final String requestBody = intent.getStringExtra(REQUEST_BODY_EXTRA);
        // A missing or empty body is skipped without a network call.
        if (requestBody == null || requestBody.equals("")) {
            return;
        }

        try {
            yappApiClient.analytics(requestBody);
        } catch (IOException e) {
            Timber.w("Analytics Error" + e.getMessage());
        }
    }
}
