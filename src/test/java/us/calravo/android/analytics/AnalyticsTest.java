/*
 * Checks when queued analytics events reach the stub server: events from the home screen wait
 * until the screen pauses, while a full batch is sent without any pause.
 */
package us.calravo.android.analytics;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import us.calravo.android.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnalyticsTest extends AppTest {
    @Test
    public void eventsOfTheHomeScreenAreSentOnPause() {
        ActivityController<? extends Activity> home = launch();
        // A new intent carrying a bid extra is handled by the running home screen, and no event
        // may reach the server before the pause.
        home.newIntent(new Intent(home.get(), home.get().getClass()).putExtra("us.calravo.bid", "7e1d-00aa"));
        idle();
        assertTrue(server.analyticsEvents().isEmpty());

        home.pause();
        waitFor(() -> server.analyticsEvents().size() == 2);
        List<String> events = server.analyticsEvents();
        assertTrue(events.get(0).startsWith("[\"record\",\"Opened YappBox\",{\"category\":\"YappBox\"}"));
        assertTrue(events.get(1).startsWith("[\"record\",\"Tapped Push Notification\""));
    }

    @Test
    public void tenEventsAreSentWithoutWaitingForPause() {
        launch();
        AnalyticsQueue queue = graph().analyticsQueue();
        // Eight records alone stay queued; the identify call then leads to ten events at the
        // server.
        for (int i = 0; i < 8; i++) queue.record("Viewed Yapp");
        idle();
        assertTrue(server.analyticsEvents().isEmpty());

        queue.identify("1001");
        waitFor(() -> server.analyticsEvents().size() == 10);
    }
}
