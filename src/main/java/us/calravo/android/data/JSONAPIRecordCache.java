package us.calravo.android.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.data.db.DatabaseHelper;

/**
 * A class with methods to store and retrieve JSONAPI records of Yapp API models.
 */
public class JSONAPIRecordCache {

    /**
     * Both table names are public, and the SQL below still spells them out literally, so renaming
     * a table means changing the constant and every query string.
     */
    public static final String TABLE_RECORDS = "jsonapi_records";
    public static final String TABLE_INVERSE_RELATIONSHIPS = "jsonapi_inverse_relationships";
    /**
     * Records of these types are stored under yapp_id "0" whatever yappId the caller passes, so
     * one copy is shared across all yapps.
     */
    private static final List<String> MULTI_APP_MODEL_TYPES = Arrays.asList("profile", "image");
    private DatabaseHelper databaseHelper;

    @Inject
    /* package */
    JSONAPIRecordCache(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Returns the stored payload, or null when no row matches. Types in MULTI_APP_MODEL_TYPES are
     * always looked up under yapp_id "0".
     */
    public String getRecord(String yappId, String recordType,
                            String recordId) {

        // Correct the yappId if this a multi-app model type
        if(isMultiAppModelType(recordType)) {
            yappId = "0";
        }

        // Read from cache
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Reading only the first row assumes at most one row per (yapp_id, record_type,
        // record_id). The CONFLICT_REPLACE writes in setRecord keep it that way only if the table
        // has a unique key on those columns.
        Cursor idCursor = db.rawQuery("SELECT record_payload " +
                        "FROM jsonapi_records " +
                        "WHERE yapp_id = ? " +
                        "AND record_type = ? " +
                        "AND record_id = ?",
                new String[]{yappId, recordType, recordId});
        String payload = null;
        if (idCursor.moveToFirst()) {
            payload = idCursor.getString(0);
        }
        idCursor.close();

        return payload;
    }

    /**
     * The result is empty, never null, when nothing matches. Rows are returned in whatever order
     * SQLite yields them.
     */
    public List<String> getRecordsOfType(String yappId, String recordType) {
        // Read from cache, querying for records where either we have the same yappId or where the
        // yappId is 0.

        Cursor cursor;

        // Multi-app rows are always written with yapp_id "0", so filtering on record_type alone
        // finds every one of them.
        if(isMultiAppModelType(recordType)) {
            // Find all records, as the yappId doesn't really matter.
            cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT record_payload " +
                            "FROM jsonapi_records " +
                            "WHERE record_type = ?",
                    new String[]{recordType});
        } else {
            // Find all records matching this yappId, but also those in the 0 group.
            cursor = databaseHelper.getReadableDatabase().rawQuery("SELECT record_payload " +
                            "FROM jsonapi_records " +
                            "WHERE (yapp_id = ? OR yapp_id = '0') " +
                            "AND record_type = ?",
                    new String[]{yappId, recordType});
        }


        List<String> payloads = new ArrayList<>();
        while (cursor.moveToNext()) {
            payloads.add(cursor.getString(0));
        }
        cursor.close();

        return payloads;
    }

    /**
     * Returns records of every type for this yapp plus all shared rows under "0", including
     * multi-app models.
     */
    public List<String> getAllRecords(String yappId) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Read from cache, querying for records where either we have the same yappId or where the
        // yappId is 0.

        Cursor cursor = db.rawQuery("SELECT record_payload " +
                        "FROM jsonapi_records " +
                        "WHERE yapp_id = ? " +
                        "OR yapp_id = '0'",

                new String[]{yappId});

        List<String> payloads = new ArrayList<>();
        while (cursor.moveToNext()) {
            payloads.add(cursor.getString(0));
        }

        cursor.close();

        return payloads;
    }

    /**
     * A null yappId is stored as "0", which makes the record visible to every yapp through the "0"
     * branch of the list queries.
     */
    public void setRecord(String yappId, String recordType,
                          String recordId, String recordPayload) {

        // Correct the yappId if this a multi-app model type, or if the yappId is null.
        if(isMultiAppModelType(recordType) || yappId == null) {
            yappId = "0";
        }


        // Write to cache
        ContentValues values = new ContentValues();
        values.put("yapp_id", yappId);
        values.put("record_type", recordType);
        values.put("record_id", recordId);
        values.put("record_payload", recordPayload);

        // CONFLICT_REPLACE overwrites an existing row on a key conflict, so calling this again for
        // the same record replaces its payload instead of adding a duplicate.
        databaseHelper.getWritableDatabase().insertWithOnConflict("jsonapi_records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * For multi-app types a caller must pass a null yappId; any other value is logged and the
     * delete is skipped.
     */
    public void removeRecord(String yappId, String recordType,
                             String recordId) {

        // Deleting a multi-app model type when you include a yappID is not a supported operation
        if(isMultiAppModelType(recordType) && yappId != null) {
            Timber.w("Deleting a multi-app model when yappId is included is not supported");
            return;
        }

        // Correct the yappId if this a multi-app model type
        if(isMultiAppModelType(recordType)) {
            // Reached for multi-app types only when yappId is null, so the delete targets the
            // shared "0" row.
            yappId = "0";
        }

        // For a non multi-app type with a null yappId, the null is passed straight through as a
        // query argument and is not mapped to "0" the way setRecord maps it.
        databaseHelper.getWritableDatabase().delete("jsonapi_records", "yapp_id = ? AND " +
                "record_type = ? AND record_id = ?", new String[]{yappId, recordType, recordId});
    }

    /**
     * Reads one row per triplet, like getRecord, and returns null when none is stored.
     */
    public String getInverseRelationships(String yappId,
                                          String recordType, String recordId) {

        // Correct the yappId if this a multi-app model type
        if(isMultiAppModelType(recordType)) {
            yappId = "0";
        }

        // Find the inverse relationships for this (yappId, recordType, recordId) triplet.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor idCursor = db.rawQuery("SELECT rels_payload " +
                        "FROM jsonapi_inverse_relationships " +
                        "WHERE yapp_id = ? " +
                        "AND record_type = ? " +
                        "AND record_id = ?",
                new String[]{yappId, recordType, recordId});

        String payload = null;
        if (idCursor.moveToFirst()) {
            payload = idCursor.getString(0);
        }
        idCursor.close();

        return payload;
    }

    /**
     * Uses the same yappId mapping as setRecord, so a relationship row and its record share the
     * same key.
     */
    public void setInverseRelationships(String yappId, String recordType,
                                        String recordId,
                                        String relationshipsPayload) {

        // Correct the yappId if this a multi-app model type, or if the yappId is null.
        if(isMultiAppModelType(recordType) || yappId == null) {
            yappId = "0";
        }

        // Write to cache
        ContentValues values = new ContentValues();
        values.put("yapp_id", yappId);
        values.put("record_type", recordType);
        values.put("record_id", recordId);
        values.put("rels_payload", relationshipsPayload);

        databaseHelper.getWritableDatabase().insertWithOnConflict(
                "jsonapi_inverse_relationships", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Checks if the model type is a multi-app model type. At Yapp, these are profiles and images.
     *
     * @param modelType the model type to check
     * @return true if it is a multi-app model
     */
    private static boolean isMultiAppModelType(String modelType) {
        return MULTI_APP_MODEL_TYPES.contains(modelType);
    }
}
