/*
 * Immutable holder for a named notification, a root tag and a ReadableMap payload, each stored
 * exactly as passed in.
 */
package us.calravo.android.services.bus;

import com.facebook.react.bridge.ReadableMap;

public class ReactNativeBusEvent {
    private final String notificationName;
    /**
     * A boxed Integer, so it can be null and must be compared with equals rather than ==.
     */
    private final Integer rootTag;
    private final ReadableMap data;

    public ReactNativeBusEvent(String notificationName, Integer rootTag, ReadableMap data) {
        this.notificationName = notificationName;
        this.rootTag = rootTag;
        this.data = data;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public Integer getRootTag() {
        return rootTag;
    }

    public ReadableMap getData() {
        return data;
    }

}
