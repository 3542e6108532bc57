/*
 * Gives the web layer string key/value stores, each backed by its own SQLite table reached through
 * an injected DatabaseHelper. execute maps action names to helpers that read a collection name as
 * the first argument, followed by keys or values. Every table name goes through versioned, which
 * appends "_v2", and then quoted, which wraps it as a SQL identifier, so reads and writes hit the
 * table createStore made. createStore must run before other calls on a collection, since no other
 * method creates the table. Results go back as plain values, a JSON array, a boolean, or an OK
 * result carrying null.
 */
package us.calravo.android.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.data.db.DatabaseHelper;

public class ClientStorePlugin extends YappCordovaPlugin {

    @Inject DatabaseHelper db;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An unknown action falls through the switch and returns false, which Cordova reports to
        // the page as an invalid action.
        switch (action) {
            case "createStore":
                doCreateStore(args, callbackContext);
                return true;
            case "get":
                doGet(args, callbackContext);
                return true;
            case "set":
                doSet(args, callbackContext);
                return true;
            case "delete":
                doDelete(args, callbackContext);
                return true;
            case "deleteAll":
                doDeleteAll(args, callbackContext);
                return true;
            case "deleteExcept":
                doDeleteExcept(args, callbackContext);
                return true;
            case "keys":
                doKeys(args, callbackContext);
                return true;
            case "exists":
                doExists(args, callbackContext);
                return true;

            case "add": {
                doAdd(args, callbackContext);
                return true;
            }

        }

        return false;
    }

    private void doCreateStore(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            // Drops the table under the bare collection name, then creates the "_v2" table only if
            // it is missing. For example, "users" drops "users" and keeps any existing "users_v2"
            // rows.
            database.execSQL("DROP TABLE IF EXISTS " + quoted(collection));
            database.execSQL("CREATE TABLE IF NOT EXISTS " + quoted(versioned(collection)) + "(key TEXT NOT NULL PRIMARY KEY, value TEXT NOT NULL)");
        } catch (SQLException e) {
            // Only this method catches SQLException. In the other helpers a database error escapes
            // execute.
            callbackContext.error("ClientStorePlugin Failed to create table: " + versioned(collection));
            return;
        }
        sendEmptyResult(callbackContext);
    }

    private String versioned(String collection) {
        // For example, "users" becomes "users_v2".
        return collection + "_v2";
    }

    private String quoted(String identifier) {
        // Doubling each embedded double quote keeps the name a single identifier: a"b becomes
        // "a""b" with the outer quotes added.
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private void doGet(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        String key = args.getString(1);

        // The key is bound as a parameter, and only the table name is spliced into the SQL text.
        String query = "SELECT value FROM " + quoted(versioned(collection)) + " WHERE key=?";
        String[] queryArgs = new String[]{key};
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, queryArgs);
        ArrayList<String> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            String value = cursor.getString(0);
            results.add(value);
        }
        cursor.close();

        // key is the primary key, so at most one row matches. A missing key yields an OK result
        // with null rather than an error.
        if (results.size() > 0) {
            callbackContext.success(results.get(0));
        } else {
            sendEmptyResult(callbackContext);
        }
    }

    private void doSet(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        String key = args.getString(1);
        String value = args.getString(2);

        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // CONFLICT_REPLACE overwrites the value when the key already exists, so set behaves as an
        // upsert.
        db.getWritableDatabase().insertWithOnConflict(quoted(versioned(collection)), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        sendEmptyResult(callbackContext);
    }

    private void doDelete(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        String[] deleteArgs = new String[]{args.getString(1)};
        db.getWritableDatabase().delete(quoted(versioned(collection)), "key=?", deleteArgs);
        sendEmptyResult(callbackContext);
    }

    private void doDeleteAll(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        db.getWritableDatabase().delete(quoted(versioned(collection)), null, null);
        sendEmptyResult(callbackContext);
    }

    private void doDeleteExcept(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        JSONArray keysToRemainArray = args.getJSONArray(1);
        int keysToRemainCount = keysToRemainArray.length();
        String[] keysToRemainArgs = new String[keysToRemainCount];
        for (int i = 0; i < keysToRemainCount; ++i) {
            keysToRemainArgs[i] = keysToRemainArray.getString(i);
        }
        String placeholders = createPlaceholder(keysToRemainCount);
        // Each key to keep is bound as its own parameter. If the array is empty, createPlaceholder
        // returns an empty list, so every key is deleted.
        db.getWritableDatabase().delete(quoted(versioned(collection)), "key NOT IN (" + placeholders + ") ", keysToRemainArgs);
        sendEmptyResult(callbackContext);
    }

    private void doKeys(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT key from " + quoted(versioned(collection)), null);

        JSONArray keys = new JSONArray();
        while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            keys.put(key);
        }
        cursor.close();
        // Keys arrive in whatever order SQLite returns them, since no ORDER BY is applied.
        callbackContext.success(keys);
    }

    private void doExists(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        String key = args.getString(1);
        String[] whereArgs = new String[]{key};

        SQLiteDatabase database = db.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(database, quoted(versioned(collection)), "key=?", whereArgs);
        // The count is 0 or 1 because key is the primary key, and either way the answer is an OK
        // result carrying a boolean.
        if (count >= 1) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
        } else {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));
        }
    }

    private void doAdd(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String collection = args.getString(0);
        String key = args.getString(1);
        String value = args.getString(2);
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            // Unlike set, this fails on an existing key: the primary-key conflict throws, and the
            // caller gets OK with null instead of the value. That lets the page tell "added" from
            // "already present".
            db.getWritableDatabase().insertOrThrow(quoted(versioned(collection)), null, cv);
        } catch (SQLException e) {
            sendEmptyResult(callbackContext);
            return;
        }
        callbackContext.success(value);
    }

    private String createPlaceholder(int len) {
        if (len == 0) {
            return "";
        }
        // The capacity is exact. For len 3, "?" plus two ",?" gives "?,?,?", which is five chars.
        StringBuilder b = new StringBuilder(2 * len - 1);
        b.append("?");
        for (int i = 1; i < len; ++i) {
            b.append(",?");
        }
        return b.toString();
    }

    private void sendEmptyResult(CallbackContext callbackContext) {
        // The String cast selects the PluginResult(Status, String) constructor among its
        // overloads, so the page receives null.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, (String)null));
    }
}
