/*
 * Immutable pair of an event name and a yapp id. Both strings are stored as given with no
 * validation, so either may be null.
 */
package us.calravo.android.services.bus;

public class YappAssetsManagerEvent {
    private final String eventName;
    private final String yappId;

    public YappAssetsManagerEvent(final String eventName, final String yappId) {
        this.eventName = eventName;
        this.yappId = yappId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getYappId() {
        return this.yappId;
    }
}
