/*
 * Checks both directions of the `YappBridge` plugin between the web page and native code. Events
 * the page triggers reach native listeners, and only events the page has registered for are sent
 * back to it as `yappbridge` window events. A native request made with `emitForResult` is
 * delivered to the page and completes when the page triggers the matching
 * `<name>:success:<eventId>` event.
 */
package us.calravo.android.plugin;

import android.content.Intent;

import java9.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import us.calravo.android.services.YappBridgeNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YappBridgeTest extends WebPageTest {
    @Test
    public void eventsReachNativeListenersAndRegisteredOnesComeBack() throws Exception {
        openYapp();
        // A native listener handles this event by starting a chooser whose share text names the
        // yapp's title.
        assertTrue(result(exec("YappBridge", "triggerEvent", "shareButtonClicked", new JSONObject().put("yappId", "101"))).ok());
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Town Hall"));

        result(exec("YappBridge", "register", "scoreChanged"));
        result(exec("YappBridge", "triggerEvent", "scoreChanged", new JSONObject().put("score", 3), "e1"));
        // An event the page never registered for is not echoed back, so exactly one script is
        // expected.
        result(exec("YappBridge", "triggerEvent", "notRegistered", new JSONObject()));
        poll();
        assertEquals(1, scripts.size());
        assertEquals("cordova.fireWindowEvent('yappbridge', "
                + "{\"detail\":{\"eventName\":\"scoreChanged\",\"eventId\":\"e1\",\"payload\":{\"score\":3}}});", scripts.get(0));

        // a native request that the page answers
        result(exec("YappBridge", "register", "askScore"));
        // Reads the activity's private `yappBridge` field and starts a native request that waits
        // for the page's reply.
        CompletableFuture<Object> answer = ReflectionHelpers.<YappBridgeNative>getField(home, "yappBridge").emitForResult("askScore", null, null);
        poll();
        // Takes the JSON from the first `{` to the last `}` of the fired script to read the
        // generated event id.
        String eventId = new JSONObject(scripts.get(1).substring(scripts.get(1).indexOf('{'), scripts.get(1).lastIndexOf('}') + 1))
                .getJSONObject("detail").getString("eventId");
        // The page answers by triggering an event named after the request, `success` and the event
        // id, which completes the future with this payload.
        result(exec("YappBridge", "triggerEvent", "askScore:success:" + eventId, new JSONObject().put("score", 4)));
        idle();
        assertEquals(4, ((JSONObject) answer.getNow(null)).getInt("score"));
    }
}
