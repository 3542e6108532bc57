/*
 * Records which schedule items the user has marked for each yapp, in a database separate from
 * yapp.db. Marking upserts a row with active set to 1, unmarking only sets active to 0, and
 * fetches return just the active rows of one yapp, so an unmarked item keeps its row until
 * clearMyScheduleItems deletes every row. Upgrading from version 1 copies the old favorites table
 * into my_schedule_items and then drops it.
 */
package us.calravo.android.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "yapplocal.db";
    private static final int SCHEMA = 2;

    public LocalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS my_schedule_items(schedule_item_id VARCHAR, " +
                "yapp_id VARCHAR, " +
                "active INTEGER, " +
                "updated_at INTEGER, " +
                "PRIMARY KEY (schedule_item_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from 1 to 2 is handled; favorites rows map subpage_id to
        // schedule_item_id, and OR REPLACE keeps the last copy when ids repeat.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS my_schedule_items(schedule_item_id VARCHAR, " +
                    "yapp_id VARCHAR, " +
                    "active INTEGER, " +
                    "updated_at INTEGER, " +
                    "PRIMARY KEY (schedule_item_id))");
            db.execSQL("INSERT OR REPLACE INTO my_schedule_items SELECT subpage_id, yapp_id, active, updated_at FROM favorites");
            db.execSQL("DROP TABLE IF EXISTS favorites");
        }
    }

    /**
     * Returns the raw cursor with columns schedule_item_id and yapp_id; the caller must close it.
     */
    public Cursor fetchMyScheduleItems(String yappId) {
        String[] args = { yappId };
        SQLiteDatabase database = getReadableDatabase();
        return database.rawQuery(
                "SELECT schedule_item_id, yapp_id FROM " +
                        "my_schedule_items " +
                        "WHERE active = 1 AND yapp_id = ?", args);
    }

    public void insertMyScheduleItem(String scheduleItemId, String yappId) {
        String[] args = { scheduleItemId, yappId };
        SQLiteDatabase database = getWritableDatabase();
        // Replacing on the schedule_item_id key re-activates a previously removed item and
        // reassigns it to this yappId.
        database.execSQL(
                "INSERT OR REPLACE INTO my_schedule_items (schedule_item_id, yapp_id, active, updated_at) " +
                        "VALUES (?, ?, 1, CURRENT_TIMESTAMP)", args);
    }

    public void removeMyScheduleItem(String scheduleItemId) {
        String[] args = { scheduleItemId };
        SQLiteDatabase database = getWritableDatabase();
        // Soft delete: the row stays with active=0, and an unknown id changes no rows.
        database.execSQL(
                "UPDATE my_schedule_items " +
                        "SET active=0, updated_at=CURRENT_TIMESTAMP " +
                        "WHERE schedule_item_id = ?", args);
    }

    public void clearMyScheduleItems() {
        String[] args = { };
        SQLiteDatabase database = getWritableDatabase();
        // Removes all rows, active or not, for every yapp.
        database.execSQL("DELETE FROM my_schedule_items", args);
    }
}
