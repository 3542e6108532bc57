/*
 * Checks the record-cache and my-schedule plugins as one yapp sees them. Records are stored by
 * yapp id, type and id as JSON strings, so the record saved for yapp 102 and lookups of the wrong
 * type stay out of yapp 101's answers. The signed-in user's profile, cached by the app outside any
 * yapp, can still be read through yapp 101. Schedule items created through MySchedule come back as
 * JSON:API documents tied to yapp 101 and leave its query once deleted.
 */
package us.calravo.android.plugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrbitRecordCacheAndMyScheduleTest extends WebPageTest {
    /**
     * Records are stored and read back as the same string, so the checks below are exact text
     * comparisons.
     */
    private static final String POST = "{\"type\":\"posts\",\"id\":\"9001\"}";
    private static final String PAGE = "{\"type\":\"pages\",\"id\":\"1011\"}";

    @Test
    public void recordsRelationshipsAndScheduleItemsAreKeptByYapp() throws Exception {
        openYapp();
        // setRecord answers the number 1; numbers come back as Double, hence the Number cast.
        assertEquals(1, ((Number) result(exec("OrbitRecordCache", "setRecord", "101", "posts", "9001", POST)).value).intValue());
        result(exec("OrbitRecordCache", "setRecord", "101", "pages", "1011", PAGE));
        result(exec("OrbitRecordCache", "setRecord", "102", "posts", "9002", "{}"));

        assertEquals(POST, result(exec("OrbitRecordCache", "getRecord", "101", "posts", "9001")).value);
        // An id that exists under another type finds nothing, since a lookup needs type and id
        // together.
        assertNull(result(exec("OrbitRecordCache", "getRecord", "101", "pages", "9001")).value);
        assertEquals(new JSONArray().put(POST).toString(),
                result(exec("OrbitRecordCache", "getRecordsOfType", "101", "posts")).value.toString());
        // Two records, posts 9001 and pages 1011; the record saved for yapp 102 is not counted.
        assertEquals(2, ((JSONArray) result(exec("OrbitRecordCache", "getAllRecords", "101")).value).length());
        // The signed-in user's profile, which the app caches for every yapp.
        logIn();
        // The refresh loads the profile asynchronously into the app-wide cache under a null yapp
        // id, so the test waits for it there before asking through yapp 101.
        graph().profileStore().refresh();
        waitFor(() -> graph().jsonAPIRecordCache().getRecord(null, "profile", "2001") != null);
        assertTrue(result(exec("OrbitRecordCache", "getRecord", "101", "profile", "2001")).value.toString().contains("Organizer"));

        String relationships = "{\"comments\":[\"9101\"]}";
        result(exec("OrbitRecordCache", "setInverseRelationships", "101", "posts", "9001", relationships));
        // Inverse relationships come back as the exact string that was stored.
        assertEquals(relationships, result(exec("OrbitRecordCache", "getInverseRelationships", "101", "posts", "9001")).value);

        result(exec("OrbitRecordCache", "removeRecord", "101", "posts", "9001"));
        assertNull(result(exec("OrbitRecordCache", "getRecord", "101", "posts", "9001")).value);

        // The created record takes its id, s1, from the schedule-item relationship and keeps the
        // yapp relationship to 101.
        JSONObject created = result(exec("MySchedule", "createRecord", scheduleItem("s1"))).json().getJSONObject("data");
        assertEquals("my-schedule-items", created.getString("type"));
        assertEquals("s1", created.getString("id"));
        assertEquals("101", created.getJSONObject("relationships").getJSONObject("yapp").getJSONObject("data").getString("id"));
        result(exec("MySchedule", "createRecord", scheduleItem("s2")));
        assertEquals(2, query().length());

        // deleteRecord answers 0, and only s2 is left in the query for yapp 101.
        assertEquals(0, ((Number) result(exec("MySchedule", "deleteRecord", "s1")).value).intValue());
        JSONArray left = query();
        assertEquals(1, left.length());
        assertEquals("s2", left.getJSONObject(0).getString("id"));
    }

    private JSONArray query() throws Exception {
        return result(exec("MySchedule", "query", new JSONObject().put("yappId", "101"))).json().getJSONArray("data");
    }

    private static JSONObject scheduleItem(String id) throws Exception {
        JSONObject relationships = new JSONObject()
                .put("schedule-item", new JSONObject().put("data", new JSONObject().put("type", "schedule-items").put("id", id)))
                .put("yapp", new JSONObject().put("data", new JSONObject().put("type", "yapps").put("id", "101")));
        return new JSONObject().put("data", new JSONObject().put("type", "my-schedule-items").put("relationships", relationships));
    }
}
