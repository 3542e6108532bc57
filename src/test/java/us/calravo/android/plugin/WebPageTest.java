package us.calravo.android.plugin;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page of an open yapp, as its JavaScript reaches the plugins: cordova.exec calls go to the home
 * screen's own plugin manager, and what the bridge queues for the page (plugin results, scripts) is
 * read back in Cordova's polling mode.
 */
public abstract class WebPageTest extends AppTest {
    protected ActivityController<? extends Activity> controller;
    protected YappCoreActivity home;
    /**
     * Results by callback id, oldest first, because one call can get more than one result.
     */
    private final Map<String, LinkedList<Result>> results = new HashMap<>();
    protected final List<String> scripts = new ArrayList<>();
    /**
     * Counts the calls so that every callback id is new: the third call to YappBridge gives
     * "YappBridge3".
     */
    private int calls;

    /** A plugin result as the page gets it. */
    protected static class Result {
        public final int status;
        public final Object value;

        Result(int status, Object value) {
            this.status = status;
            this.value = value;
        }

        /**
         * The encoded message carries the status as a number, so it is compared with the ordinal;
         * OK is 1.
         */
        public boolean ok() {
            return status == PluginResult.Status.OK.ordinal();
        }

        /**
         * Throws ClassCastException when the payload wasn't a JSON object.
         */
        public JSONObject json() {
            return (JSONObject) value;
        }
    }

    /** Launches the app with Town Hall installed and opens it from the grid. */
    protected YappCoreActivity openYapp() throws Exception {
        graph().yappApiClient().createInstallation("TOWNHALL");
        controller = launch();
        home = (YappCoreActivity) controller.get();
        tapFirstYapp(home);
        waitFor(() -> home.getCurrentYappInWebView() != null);
        // Lets the main looper run what was posted for up to three seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** Signs in as Alice, as the sign-in screen does. */
    protected static void logIn() throws Exception {
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
    }

    private CordovaWebView webView() {
        return ((SystemWebView) home.findViewById(R.id.web_view_content)).getCordovaWebView();
    }

    private NativeToJsMessageQueue queue() {
        // The queue is a private field of Cordova's web view, read by reflection; the test breaks
        // if that field is renamed.
        return ReflectionHelpers.getField(webView(), "nativeToJsMessageQueue");
    }

    /** cordova.exec(service, action, args) from the page; gives the call's callback id. */
    protected String exec(String service, String action, Object... args) {
        // calls is raised before it is appended, so the first id ends in 1.
        String callbackId = service + ++calls;
        // cordova.js turns the bridge on when a page loads; mode 0 leaves results queued for the page to poll
        if (!queue().isBridgeEnabled()) queue().setBridgeMode(0);
        // as on a device, the page's calls reach the plugins on the web view's bridge thread
        Thread bridge = new Thread(() -> webView().getPluginManager().exec(service, action, callbackId, new JSONArray(Arrays.asList(args)).toString()));
        bridge.start();
        try {
            // exec returns once the plugin's execute has returned; results posted later still need
            // poll or result.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return callbackId;
    }

    /** Waits for the next result of a call. */
    protected Result result(String callbackId) {
        waitFor(() -> {
            // Polls on every round, since a result may come only after the main looper has run.
            poll();
            return results.containsKey(callbackId) && !results.get(callbackId).isEmpty();
        });
        // Takes the result off, so a second result(id) waits for the next one.
        return results.get(callbackId).removeFirst();
    }

    /** Runs the main looper and takes what the bridge queued for the page. */
    protected void poll() {
        idle();
        String packed;
        // popAndEncode gives null when nothing is queued.
        while ((packed = queue().popAndEncode(false)) != null) {
            // Each message is its length, a space and its text; a trailing "*" means more are
            // still queued, and the outer loop pops them.
            while (!packed.isEmpty() && !packed.equals("*")) {
                int space = packed.indexOf(' ');
                // For "4 Jabc": space is 1, end is 1 + 1 + 4 = 6, and the message is "Jabc".
                int end = space + 1 + Integer.parseInt(packed.substring(0, space));
                String message = packed.substring(space + 1, end);
                packed = packed.substring(end);
                // 'J' marks a script for the page to run. Anything else is a plugin result: two
                // flag characters and the status, then the callback id, then the payload. "S01
                // YappHost1 t" is status 1 (OK) for YappHost1 with the value true.
                if (message.charAt(0) == 'J') {
                    scripts.add(message.substring(1));
                } else {
                    // The limit of 3 keeps any spaces inside the payload.
                    String[] parts = message.split(" ", 3);
                    results.computeIfAbsent(parts[1], id -> new LinkedList<>())
                            .add(new Result(Integer.parseInt(parts[0].substring(2)), decode(parts[2])));
                }
            }
        }
    }

    /**
     * Payloads start with a type letter: N null, s string, n number, t and f booleans. Anything
     * else is read as JSON text. Numbers come back as Double.
     */
    private static Object decode(String payload) {
        switch (payload.charAt(0)) {
            case 'N': return null;
            case 's': return payload.substring(1);
            case 'n': return Double.parseDouble(payload.substring(1));
            case 't': return true;
            case 'f': return false;
            default:
                try {
                    return new JSONTokener(payload).nextValue();
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
        }
    }
}
