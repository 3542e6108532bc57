package us.calravo.android.analytics;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import us.calravo.android.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = AnalyticsTest.KeptWork.class)
public class AnalyticsTest extends AppTest {
    /** The job scheduler keeping the work it is given (Robolectric's drops it), for the test to run as Android would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** Runs the FlushAnalyticsService work enqueued so far, as the system does. */
    private static void runFlushJobs() {
        FlushAnalyticsService service = Robolectric.buildService(FlushAnalyticsService.class).create().get();
        for (Intent intent : KeptWork.work) {
            if (intent.getComponent().getClassName().equals(FlushAnalyticsService.class.getName())) service.onHandleWork(intent);
        }
        KeptWork.work.clear();
    }

    @Test
    public void eventsOfTheHomeScreenAreSentOnPause() {
        KeptWork.work.clear();
        ActivityController<? extends Activity> home = launch();
        home.newIntent(new Intent(home.get(), home.get().getClass()).putExtra("us.calravo.bid", "7e1d-00aa"));
        idle();
        runFlushJobs();
        assertTrue(server.analyticsEvents().isEmpty());

        home.pause();
        runFlushJobs();
        List<String> events = server.analyticsEvents();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("[\"record\",\"Opened YappBox\",{\"category\":\"YappBox\"}"));
        assertTrue(events.get(1).startsWith("[\"record\",\"Tapped Push Notification\""));
    }

    @Test
    public void tenEventsAreSentWithoutWaitingForPause() {
        KeptWork.work.clear();
        launch();
        AnalyticsQueue queue = graph().analyticsQueue();
        for (int i = 0; i < 8; i++) queue.record("Viewed Yapp");
        runFlushJobs();
        assertTrue(server.analyticsEvents().isEmpty());

        queue.identify("1001");
        runFlushJobs();
        assertEquals(10, server.analyticsEvents().size());
    }
}
