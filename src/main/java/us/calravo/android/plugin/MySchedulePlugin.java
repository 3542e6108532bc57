/*
 * Saves, deletes and lists a user's chosen schedule items for a yapp in the local database, using
 * JSON:API shapes on the JavaScript side. createRecord reads the schedule-item and yapp ids from a
 * JSON:API document, inserts them, and echoes back a my-schedule-items resource. deleteRecord
 * removes a record by schedule item id, and query returns every saved item for one yapp as a data
 * array. The injected database helper is called directly on the thread that calls execute.
 */
package us.calravo.android.plugin;

import android.database.Cursor;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.data.db.LocalDatabaseHelper;
import us.calravo.android.util.JSONHelper;

public class MySchedulePlugin extends YappCordovaPlugin {

    @Inject
    LocalDatabaseHelper localDatabaseHelper;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("createRecord".equals(action)) {
            createRecord(args, callbackContext);
            return true;
        } else if ("deleteRecord".equals(action)) {
            deleteRecord(args, callbackContext);
            return true;
        } else if ("query".equals(action)) {
            query(args, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void createRecord(JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonApiData = args.getJSONObject(0);
        // Expects data.relationships["schedule-item"].data.id and data.relationships.yapp.data.id;
        // a missing level throws JSONException out of execute after nothing has been inserted.
        JSONObject relationships = jsonApiData.getJSONObject("data").getJSONObject("relationships");
        String scheduleItemId = relationships.getJSONObject("schedule-item").getJSONObject("data").getString("id");
        String yappId = relationships.getJSONObject("yapp").getJSONObject("data").getString("id");
        localDatabaseHelper.insertMyScheduleItem(scheduleItemId, yappId);

        // The new record reuses the schedule item id as its own id, in the same way that query
        // builds ids from column 0.
        JSONObject result = JSONHelper.buildResource("my-schedule-items", scheduleItemId);

        JSONObject resultRelationships = new JSONObject();
        resultRelationships.put("schedule-item", JSONHelper.buildResource("schedule-items", scheduleItemId));
        resultRelationships.put("yapp", JSONHelper.buildResource("yapps", yappId));

        // This lookup only works if buildResource returns an object with a "data" member; the
        // relationships are nested inside it.
        result.getJSONObject("data").put("relationships", resultRelationships);

        callbackContext.success(result);
    }

    private void deleteRecord(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String scheduleItemId = args.getString(0);
        localDatabaseHelper.removeMyScheduleItem(scheduleItemId);
        // Answers with the number 0 whether or not a matching row existed.
        callbackContext.success(0);
    }

    private void query(JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject query = args.getJSONObject(0);
        String yappId = query.getString("yappId");
        Cursor cursor = localDatabaseHelper.fetchMyScheduleItems(yappId);
        JSONArray data = new JSONArray();
        // Each row becomes an object with type, id and relationships, where column 0 is the
        // schedule item id and the yapp relationship repeats the queried yappId.
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            JSONObject row = new JSONObject();
            row.put("type", "my-schedule-items");
            row.put("id", id);
            JSONObject relationships = new JSONObject();
            relationships.put("schedule-item", JSONHelper.buildResource("schedule-items", id));
            relationships.put("yapp", JSONHelper.buildResource("yapps", yappId));
            row.put("relationships", relationships);
            data.put(row);
        }
        cursor.close();

        // An empty cursor produces {"data": []}.
        JSONObject result = new JSONObject();
        result.put("data", data);

        callbackContext.success(result);
    }
}
