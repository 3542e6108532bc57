/*
 * Makes queued work actually run. Each enqueue posts a task to the main looper, which builds the
 * named service through Robolectric, creates it, and calls JobIntentService's onHandleWork with
 * the item's intent on a new thread. The call reports success at once, and the work starts only
 * when a test idles the main looper.
 */
package us.calravo.android;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** The job scheduler handing each work item to its service soon, as Android does (Robolectric's keeps it). */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunsWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    @Implementation
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int enqueue(JobInfo job, JobWorkItem item) {
        // Posting defers building the service until the main looper is idled, so enqueue returns
        // before the service exists.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Class type = Class.forName(job.getService().getClassName());
                Object service = Robolectric.buildService(type).create().get();
                // onHandleWork is declared protected on JobIntentService, so it is looked up there
                // and opened with setAccessible before it is invoked on the concrete service.
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                // Android hands the work to the service on a background thread.
                new Thread(() -> {
                    try {
                        work.invoke(service, item.getIntent());
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }).start();
            } catch (ReflectiveOperationException e) {
                // A service class that cannot be found or built fails through an AssertionError
                // thrown on the main looper.
                throw new AssertionError(e);
            }
        });
        return JobScheduler.RESULT_SUCCESS;
    }
}
