/*
 * Event holding a name, a JSON payload and an id. One constructor takes a JSONObject directly. The
 * other first converts a React Native ReadableMap to JSON through ReactNativeJson, and can throw
 * JSONException. getPayloadMap converts the stored JSON back into a map.
 */
package us.calravo.android.services.bus;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.util.ReactNativeJson;

public class YappBridgeEvent {
    private final String eventName;
    private final JSONObject payload;
    private final String eventID;

    public YappBridgeEvent(String name, JSONObject payload, String id) {
        this.eventName = name;
        this.payload = payload;
        this.eventID = id;
    }

    /**
     * The conversion runs once, here, so later reads of the payload go through the JSONObject
     * rather than the original ReadableMap.
     */
    public YappBridgeEvent(String name, ReadableMap payload, String id) throws JSONException {
        this(name, ReactNativeJson.convertMapToJson(payload), id);
    }

    public String getEventName(){
        return this.eventName;
    }

    public String getEventID() {
        return this.eventID;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    /**
     * Runs the conversion again on every call, since nothing is cached in this class. It can throw
     * JSONException just as the map constructor can.
     */
    public WritableMap getPayloadMap() throws JSONException {
        return ReactNativeJson.convertJsonToMap(this.getPayload());
    }
}
