/*
 * Checks that analytics calls from the page are queued rather than sent at once: neither record
 * nor identify reaches the server until the app's analytics queue is flushed.
 */
package us.calravo.android.plugin;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class AnalyticsPluginTest extends WebPageTest {
    @Test
    public void recordedAndIdentifiedEventsArePostedOnFlush() throws Exception {
        openYapp();
        assertTrue(result(exec("Analytics", "record", "Tapped Agenda", new JSONObject().put("page", "1011"))).ok());
        assertTrue(result(exec("Analytics", "identify", "1001")).ok());
        assertTrue(server.analyticsEvents().stream().noneMatch(e -> e.contains("Tapped Agenda")));

        graph().analyticsQueue().flush();
        // The flush posts asynchronously, so the test waits for the identify event before checking
        // the record event with its page property.
        waitFor(() -> server.analyticsEvents().stream().anyMatch(e -> e.startsWith("[\"identify\",\"1001\"")));
        assertTrue(server.analyticsEvents().stream().anyMatch(e -> e.startsWith("[\"record\",\"Tapped Agenda\",{\"page\":\"1011\"")));
    }
}
