/*
 * Collects analytics events in memory as small JSON arrays and hands them in batches to
 * FlushAnalyticsService for upload. record and identify each build a tuple whose first element
 * names the action and whose last element is a time in seconds, then pass it to pushEvent.
 * pushEvent appends the tuple to the shared events buffer and sends the buffer once it holds ten
 * entries; flush sends it early. An upload wraps the buffer as {"events": [...]}, enqueues it as
 * background work and clears the buffer.
 */
package us.calravo.android.analytics;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.dagger.ForApplication;

@Singleton
public class AnalyticsQueue {
    public static final String OPENED_YAPPBOX = "Opened YappBox";
    public static final String MOBILE_LOGIN_SUCCESS = "Logged in to mobile";
    public static final String MOBILE_LOGIN_FAILED = "Log in to mobile failed";
    public static final String OPENED_SHARE = "Opened Yapp Share Dialog";
    public static final String VIEWED_YAPP = "Viewed Yapp";
    public static final String TAPPED_PUSH_NOTIFICATION = "Tapped Push Notification";

    public static final String VIEW_CONTEXT_KEY = "view_context";
    public static final String YAPP_GUID_KEY = "yapp_guid";

    /**
     * Upload threshold: without flush calls, events leave in groups of ten.
     */
    private final int BATCH_SIZE = 10;
    /**
     * Pending event tuples; null means empty, and the array is created on the first push. It is
     * read and replaced only inside this object's synchronized methods.
     */
    private JSONArray events;

    private final Context applicationContext;

    @Inject
    public AnalyticsQueue(@ForApplication final Context applicationContext) {
        this.applicationContext = applicationContext;

        // Each new instance puts an app-open event first in its buffer.
        record(OPENED_YAPPBOX);
    }

    public void record(final String event) {
        record(event, new JSONObject());
    }

    public void record(final String event, final JSONObject properties) {
        final JSONArray eventData = new JSONArray();

        // A category the caller supplies is kept; otherwise the default is written into the
        // caller's own properties object, which is therefore changed.
        if (!properties.has("category")) {
            try {
                properties.put("category", "YappBox");
            } catch (JSONException e) {
            }
        }
        // Tuple layout is ["record", event, properties, seconds].
        eventData.put("record");
        eventData.put(event);
        eventData.put(properties);
        eventData.put(timestamp());
        pushEvent(eventData);
    }

    public void identify(final String userId) {
        final JSONArray eventData = new JSONArray();
        // Identify tuples have no properties slot: ["identify", userId, seconds].
        eventData.put("identify");
        eventData.put(userId);
        eventData.put(timestamp());
        pushEvent(eventData);
    }

    /**
     * Sends whatever is buffered whatever its size, and does nothing when the buffer is empty.
     */
    public synchronized void flush() {
        uploadEvents();
    }

    private synchronized void pushEvent(final JSONArray jsonArray) {
        if (events == null) {
            events = new JSONArray();
        }

        events.put(jsonArray);

        uploadIfNeeded();
    }

    private long timestamp() {
        // Integer division drops the milliseconds, so 1500 ms becomes 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    private void uploadIfNeeded() {
        // After the ninth push the length is 9 and nothing is sent; the tenth push reaches 10 and
        // uploads all ten.
        if (events == null || events.length() < BATCH_SIZE) {
            return;
        }

        uploadEvents();
    }

    private void uploadEvents() {
        if (events == null) {
            return;
        }
        final Intent intent = new Intent(applicationContext, FlushAnalyticsService.class);

        final JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("events", events);
        } catch (JSONException e) {
        }

        // The batch travels as a string extra that FlushAnalyticsService reads back under the same
        // key.
        intent.putExtra(FlushAnalyticsService.REQUEST_BODY_EXTRA, bodyJson.toString());
        FlushAnalyticsService.enqueueWork(applicationContext, intent);
        // Clearing after enqueueing passes the batch to the service, and the next push starts a
        // fresh array.
        events = null;
    }
}
