package us.calravo.android.services.bus;

import com.facebook.react.bridge.WritableMap;

/**
 * A native notification for React Native; NotificationsModule emits it to JS under its name.
 */
public class NotificationEvent {
    private final String name;
    /**
     * Stored as given, not copied, so later changes by the sender are part of what gets emitted.
     */
    private final WritableMap body;

    public NotificationEvent(String name, WritableMap body) {
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public WritableMap getBody() {
        return body;
    }
}
