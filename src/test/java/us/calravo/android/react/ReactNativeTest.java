/*
 * Drives the app's React Native side with no JavaScript running. The home screen mounts a root
 * view, and the tests call native modules by name as JavaScript would. The device events sent back
 * are recorded in jsEvents and jsData by the listener that launchWithReact adds. A bus listener
 * catches what native modules post to the rest of the app. A Cordova page is played through its
 * prompt and JS interface to check that the page and React Native both get the same authorization
 * event.
 */
package us.calravo.android.react;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.services.bus.NotificationEvent;
import us.calravo.android.services.bus.ReactNativeBusEvent;
import us.calravo.android.ui.yappcore.ModalManagerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReactNativeTest extends AppTest {
    /**
     * Parallel lists: the i-th device event name sent to JavaScript and its data, in the order
     * emitted.
     */
    private final List<String> jsEvents = new ArrayList<>();
    private final List<Object> jsData = new ArrayList<>();

    /** A native part of the app listening on the bus. */
    public static class BusListener {
        /**
         * Every ReactNativeBusEvent posted while registered, in arrival order.
         */
        final List<ReactNativeBusEvent> events = new ArrayList<>();

        @Subscribe
        public void on(ReactNativeBusEvent event) {
            events.add(event);
        }
    }

    /** Starts the home screen and listens to the device events that reach JavaScript. */
    private Activity launchWithReact() {
        Activity home = launch().get();
        ReactInstanceManager rn = graph().reactInstanceManager();
        // There is a React context to listen on only once launch has started a root view, so this
        // must come after launch.
        rn.getCurrentReactContext().addDeviceEventListener((name, data) -> {
            jsEvents.add(name);
            jsData.add(data);
        });
        return home;
    }

    /** Signs in as alice with the app's own client, as LogInFragment does. */
    private static void signInAsAlice() throws Exception {
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
    }

    @Test
    public void modalManagerMountsOnTheHomeScreen() {
        Activity home = launch().get();
        Fragment fragment = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.modal_manager_fragment);
        assertTrue(fragment instanceof ModalManagerFragment);
        ReactRootView reactRootView = (ReactRootView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("ModalManager", reactRootView.getJSModuleName());
        // A non-null context after launch shows the root view's start built the packages' native
        // modules.
        assertNotNull(graph().reactInstanceManager().getCurrentReactContext());
    }

    @Test
    public void nativeModulesAnswerJavaScript() throws Exception {
        launchWithReact();
        ReactInstanceManager rn = graph().reactInstanceManager();
        BusListener listener = new BusListener();
        graph().bus().register(listener);

        WritableMap payload = Arguments.createMap();
        payload.putString("yappId", "101");
        // Registration controls which YappBridge events are forwarded to JavaScript. e1 is
        // triggered while modal.opened is registered and e2 after unregistering, so exactly one
        // yappbridge event is expected.
        rn.callNativeMethod("YappBridge", "register", "modal.opened");
        rn.callNativeMethod("YappBridge", "triggerEvent", "modal.opened", payload, "e1");
        idle();
        rn.callNativeMethod("YappBridge", "unregister", "modal.opened");
        rn.callNativeMethod("YappBridge", "triggerEvent", "modal.opened", payload, "e2");
        // Notifications.post goes to the bus, not to JavaScript. The listener gets a
        // ReactNativeBusEvent carrying closeModal and root tag 7, and jsEvents keeps its single
        // entry.
        rn.callNativeMethod("Notifications", "post", "closeModal", 7, payload);
        idle();
        assertEquals(List.of("yappbridge"), jsEvents);
        ReadableMap event = (ReadableMap) jsData.get(0);
        assertEquals("modal.opened", event.getString("eventName"));
        assertEquals("e1", event.getString("eventId"));
        assertEquals("101", event.getMap("payload").getString("yappId"));
        assertEquals("closeModal", listener.events.get(0).getNotificationName());
        assertEquals(7, (int) listener.events.get(0).getRootTag());

        // The reverse path: a NotificationEvent on the bus reaches JavaScript as a device event
        // named after the notification, so it becomes the second entry.
        graph().bus().post(new NotificationEvent("onApiError", payload));
        idle();
        assertEquals("onApiError", jsEvents.get(1));

        signInAsAlice();
        // getInfo answers through the Promise, possibly later. The one-slot array carries the
        // answer out of the anonymous class, and waitFor polls until resolve or reject fills it. A
        // rejection would store a Throwable and fail the cast below.
        Object[] info = new Object[1];
        rn.callNativeMethod("YappProfile", "getInfo", new Promise() {
            @Override
            public void resolve(Object value) {
                info[0] = value;
            }

            @Override
            public void reject(Throwable throwable) {
                info[0] = throwable;
            }
        });
        waitFor(() -> info[0] != null);
        ReadableMap profile = (ReadableMap) info[0];
        assertEquals("Alice", profile.getString("firstName"));
        assertEquals("Archer", profile.getString("lastName"));
        assertTrue(profile.getString("imageLargeUrl").contains("img-2001"));
    }

    @Test
    public void newAuthorizationReachesTheWebPageAndReactNative() throws Exception {
        WebView webView = launchWithReact().findViewById(R.id.web_view_content);
        ReactInstanceManager rn = graph().reactInstanceManager();
        // The page's side of Cordova's bridge, as cordova.js plays it: gap_init in polling mode, then exec.
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // gap_init:0 asks for polling mode. The prompt's result is the bridge secret that the
        // later exec and retrieveJsMessages calls must pass.
        webView.getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "", "gap_init:0", prompt);
        int secret = Integer.parseInt(prompt.getStringResult());
        ExposedJsApi page = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The page registers for authorization.changed with callback id YappBridge1 and
        // JSON-encoded arguments. React Native registers the same event on the next line, so one
        // sign-in must reach both.
        page.exec(secret, "YappBridge", "register", "YappBridge1", "[\"authorization.changed\"]");
        rn.callNativeMethod("YappBridge", "register", "authorization.changed");

        signInAsAlice();
        // Read after signing in, so the expected value holds the new session's token behind the
        // Bearer prefix.
        String header = "Bearer " + graph().session().getJsonWebToken();
        // The event may be emitted after sign-in returns, so the test polls rather than reading
        // jsData at once.
        waitFor(() -> jsEvents.contains("yappbridge"));
        ReadableMap event = (ReadableMap) jsData.get(0);
        assertEquals("authorization.changed", event.getString("eventName"));
        assertEquals(header, event.getMap("payload").getString("value"));
        // In polling mode, messages for the page queue until they are retrieved here. The page
        // would fire them as a yappbridge window event with the event under detail.
        String toPage = page.retrieveJsMessages(secret, false);
        assertTrue(toPage, toPage.contains("cordova.fireWindowEvent('yappbridge', {\"detail\":{\"eventName\":\"authorization.changed\""));
        assertTrue(toPage, toPage.contains(header));
    }
}
