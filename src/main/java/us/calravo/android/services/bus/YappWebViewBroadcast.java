/*
 * Immutable pair of an event name and a payload held as an already-serialized JSON string. Nothing
 * here parses the string or checks that it is valid JSON.
 */
package us.calravo.android.services.bus;

public class YappWebViewBroadcast {
    private final String eventName;
    private final String payloadJSON;

    public YappWebViewBroadcast(String eventName, String payloadJSON) {
        this.eventName = eventName;
        this.payloadJSON = payloadJSON;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getPayloadJSON() {
        return this.payloadJSON;
    }
}
