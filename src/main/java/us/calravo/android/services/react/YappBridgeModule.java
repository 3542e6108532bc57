package us.calravo.android.services.react;

import bolts.Task;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.services.bus.YappBridgeEvent;

public class YappBridgeModule extends ReactContextBaseJavaModule {

    private final Bus bus;
    /**
     * Only names added by register() are forwarded to JS, and a name added twice is stored once,
     * so one unregister() removes it.
     */
    private final Set<String> registeredEvents;

    YappBridgeModule(ReactApplicationContext reactContext, Bus bus) {
        super(reactContext);
        this.registeredEvents = new HashSet<>();
        this.bus = bus;
        // Registration runs later on the UI thread, so the module does not receive bus events
        // until then.
        Task.UI_THREAD_EXECUTOR.execute(() -> bus.register(this));
    }

    @Override
    public String getName() {
        return "YappBridge";
    }

    /**
     * Used to trigger an event on the JS side
     *
     * @param eventName
     * @param payload
     */
    @ReactMethod
    public void triggerEvent(String eventName, ReadableMap payload, String eventId) {
        try {
            // Building the event can throw JSONException from the payload conversion; it is logged
            // and the event is not posted.
            final YappBridgeEvent event = new YappBridgeEvent(eventName, payload, eventId);
            Task.UI_THREAD_EXECUTOR.execute(() -> {
                bus.post(event);
            });
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    /**
     * Used to register a specific event on the native side
     *
     * @param eventName
     */
    @ReactMethod
    public void register(String eventName) {
        // Called from JS; it is not synchronized with reads on the UI thread in
        // handleYappBridgeEvent.
        registeredEvents.add(eventName);
    }

    /**
     * Used to unregister a specific event on the native side
     *
     * @param eventName
     */
    @ReactMethod
    public void unregister(String eventName) {
        registeredEvents.remove(eventName);
    }

    /**
     * Listens on events in the app, and then forwards it down to JS context.
     */
    @Subscribe
    public void handleYappBridgeEvent(YappBridgeEvent event) {
        // If we haven't registered the event, ignore
        if (!registeredEvents.contains(event.getEventName())) return;
        try {
            // The JS event is {payload, eventName, eventId?}; eventId is left out entirely when
            // null, not sent as null.
            WritableMap payload = event.getPayloadMap();
            WritableMap result = new WritableNativeMap();
            result.putMap("payload", payload);
            result.putString("eventName", event.getEventName());
            if (event.getEventID() != null) {
                result.putString("eventId", event.getEventID());
            }
            // All bridge events go out on the single "yappbridge" channel, and JS tells them apart
            // by eventName.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("yappbridge", result);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }
}
