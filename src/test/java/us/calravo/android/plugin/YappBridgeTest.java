package us.calravo.android.plugin;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YappBridgeTest extends WebPageTest {
    @Test
    public void eventsReachNativeListenersAndRegisteredOnesComeBack() throws Exception {
        openYapp();
        assertTrue(result(exec("YappBridge", "triggerEvent", "shareButtonClicked", new JSONObject().put("yappId", "101"))).ok());
        // The share event starts a chooser that wraps the share intent.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Town Hall"));

        // Only registered event names are sent back to the page.
        result(exec("YappBridge", "register", "scoreChanged"));
        result(exec("YappBridge", "triggerEvent", "scoreChanged", new JSONObject().put("score", 3), "e1"));
        // This name was never registered, so it must add no script.
        result(exec("YappBridge", "triggerEvent", "notRegistered", new JSONObject()));
        // Collects any scripts queued after the last result.
        poll();
        assertEquals(1, scripts.size());
        assertEquals("cordova.fireWindowEvent('yappbridge', "
                + "{\"detail\":{\"eventName\":\"scoreChanged\",\"eventId\":\"e1\",\"payload\":{\"score\":3}}});", scripts.get(0));
    }
}
