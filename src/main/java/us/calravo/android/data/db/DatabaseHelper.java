/*
 * Keeps yapp and installation JSON documents, keyed by id, in a SQLite database, alongside tables
 * for assets and JSON:API records and their inverse relationships. Payloads above a size threshold
 * are written to app-private files, and the column holds a "path:" reference that YappJSONCursor
 * turns back into text when rows are read. The insert and update methods share the size check and
 * file writing, while deleteYappData clears a yapp from four tables and two files. onOpen probes
 * the main join and deletes the database when it fails, so the next open rebuilds it.
 */
package us.calravo.android.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import timber.log.Timber;

public class DatabaseHelper extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "yapp.db";
  /**
   * Schema version handed to SQLiteOpenHelper; onUpgrade runs each of its steps whose version lies
   * between the old version and this one.
   */
  private static final int SCHEMA = 3;
  /**
   * 102,400 bytes of UTF-16BE, so a string of 51,200 chars stays in the column and one of 51,201
   * chars (102,402 bytes) moves to a file.
   */
  private static final int BYTES_THRESHOLD_FOR_EFFICIENT_STORAGE_IN_SQLITE = 50 * 2 * 1024;
  /**
   * Used to write and read the payload files and to delete the database file.
   */
  private Context context;

  /**
   * Read-only view over the join query's rows that resolves "path:" references into file contents;
   * the caller advances it with moveToNext and must close it.
   */
  public class YappJSONCursor {
    private final Cursor cursor;

    private YappJSONCursor(Cursor cursor) {
      this.cursor = cursor;
    }

    public boolean moveToNext() {
      return cursor.moveToNext();
    }

    public String getYappJSON() throws IOException {
      // Column 0 is the yapp json; a file-backed value looks like "path:yapp_42.json" and is read
      // from that file instead.
      String data = cursor.getString(0);
      if (data.startsWith("path:")) {
        return readFileBasedOnStoredPath(data);
      }
      return data;
    }

    public String getInstallationJSON() throws IOException {
      // Column 1 is the installation json, resolved the same way as the yapp column.
      String data = cursor.getString(1);
      if (data.startsWith("path:")) {
        return readFileBasedOnStoredPath(data);
      }
      return data;
    }

    public void close() {
      cursor.close();
    }

    public int getCount() {
      return cursor.getCount();
    }
  }

  public DatabaseHelper(Context context) {
    this(context, DATABASE_NAME);
  }

  public DatabaseHelper(Context context, String databaseName) {
    super(context, databaseName, null, SCHEMA);
    this.context = context;
  }

  /**
   * Builds every table and index at once for a new database; IF NOT EXISTS makes each statement a
   * no-op when its table or index is already there.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS " +
        "yapps_v2(id VARCHAR PRIMARY KEY, json VARCHAR)");
    db.execSQL("CREATE TABLE IF NOT EXISTS " +
        "installations_v2(id VARCHAR PRIMARY KEY, json VARCHAR)");
    db.execSQL("CREATE TABLE IF NOT EXISTS assets(remote_url VARCHAR, yapp_id VARCHAR, " +
        "PRIMARY KEY (remote_url, yapp_id))");
    db.execSQL("CREATE TABLE IF NOT EXISTS jsonapi_records(yapp_id VARCHAR, record_type VARCHAR, " +
        "record_id VARCHAR, record_payload VARCHAR)");
    db.execSQL("CREATE TABLE IF NOT EXISTS jsonapi_inverse_relationships(yapp_id VARCHAR, " +
        "record_type VARCHAR, record_id VARCHAR, rels_payload VARCHAR)");
    // The unique indexes on (yapp_id, record_type, record_id) allow at most one row per record in
    // each jsonapi table.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS jsonapi_records_compound_key ON jsonapi_records " +
        "(yapp_id, record_type, record_id)");
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS jsonapi_inverse_relationships_compound_key ON jsonapi_inverse_relationships " +
        "(yapp_id, record_type, record_id)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The version 1 tables are dropped without copying their rows, so their contents do not
    // survive the upgrade.
    if (oldVersion == 1) {
      db.execSQL("DROP TABLE IF EXISTS yapps");
      db.execSQL("DROP TABLE IF EXISTS installations");
    }

    // Each block runs when the upgrade crosses its version, so an upgrade from 1 straight to 3
    // creates yapps_v2, installations_v2 and the jsonapi tables.
    if (oldVersion < 2 && newVersion >= 2) {
      db.execSQL("CREATE TABLE IF NOT EXISTS " +
          "yapps_v2(id VARCHAR PRIMARY KEY, json VARCHAR)");
      db.execSQL("CREATE TABLE IF NOT EXISTS " +
          "installations_v2(id VARCHAR PRIMARY KEY, json VARCHAR)");
    }

    if (oldVersion < 3 && newVersion >= 3) {
      db.execSQL("CREATE TABLE IF NOT EXISTS jsonapi_records(yapp_id VARCHAR, record_type VARCHAR, " +
          "record_id VARCHAR, record_payload VARCHAR)");
      db.execSQL("CREATE TABLE IF NOT EXISTS jsonapi_inverse_relationships(yapp_id VARCHAR, " +
          "record_type VARCHAR, record_id VARCHAR, rels_payload VARCHAR)");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS jsonapi_records_compound_key ON jsonapi_records " +
          "(yapp_id, record_type, record_id)");
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS jsonapi_inverse_relationships_compound_key ON jsonapi_inverse_relationships " +
          "(yapp_id, record_type, record_id)");
    }
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    // Runs the same join as fetchYappsAndInstallations only to check that both tables can be
    // queried; the cursor is closed without reading any row.
    try {
      Cursor cursor =
          db.rawQuery(
              "SELECT yapps.json yappJson, installations.json installationJson FROM " +
                  "yapps_v2 yapps " +
                  "INNER JOIN installations_v2 installations ON yapps.id = installations.id",
              null);
      cursor.close();
    } catch (SQLException e) {
      Timber.e(e,
          "%s is likely corrupted, attempting to delete the " +
              "database so it will be recreated on next attempt",
          DATABASE_NAME);
      // Deleting removes the file and rethrowing fails this open, so the next getReadableDatabase
      // or getWritableDatabase call starts again from onCreate.
      deleteDatabase();
      throw e;
    }

  }

  /**
   * Takes the id from data.id of the JSON:API document; with no data object the id is null, and
   * with no id key optString yields an empty string.
   */
  public void insertYapp(JSONObject json) throws IOException {
    String id = getId(json);
    insertYapp(id, json.toString());
  }

  public void insertInstallation(JSONObject json) throws IOException {
    String id = getId(json);
    insertInstallation(id, json.toString());
  }

  /**
   * Removes the yapp's rows from both JSON tables, its two possible payload files and all its
   * JSON:API rows; rows or files that do not exist are simply skipped.
   */
  public void deleteYappData(String yappId) {
    String[] args = { yappId };
    SQLiteDatabase db = getWritableDatabase();
    db.delete("yapps_v2", "id = ?", args);
    String yappFilename = getYappStorageFilename(yappId);
    deleteFileIfExists(yappFilename);
    db.delete("installations_v2", "id = ?", args);
    String installationFilename = getInstallationStorageFilename(yappId);
    deleteFileIfExists(installationFilename);
    db.delete("jsonapi_records", "yapp_id = ?", args);
    db.delete("jsonapi_inverse_relationships", "yapp_id = ?", args);
  }

  /**
   * CONFLICT_REPLACE swaps out any existing row with the same id, so this acts as an upsert of the
   * whole row.
   */
  public void insertYapp(String id, String json) throws IOException, SQLException {
    ContentValues values = new ContentValues();
    values.put("id", id);

    if (shouldStoreStringOnFilesystem(json)) {
      String filename = getYappStorageFilename(id);
      writeFileAndStorePath(values, "json", filename, json);
    } else {
      values.put("json", json);
    }

    SQLiteDatabase db = getWritableDatabase();
    db.insertWithOnConflict("yapps_v2", "json", values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  /**
   * Deletes the old payload file first so a document that shrinks below the threshold leaves no
   * stale file; if no row has this id, the table is left unchanged.
   */
  public void updateYapp(String id, String json) throws IOException {
    ContentValues values = new ContentValues();
    String filename = getYappStorageFilename(id);
    deleteFileIfExists(filename);
    if (shouldStoreStringOnFilesystem(json)) {
      writeFileAndStorePath(values, "json", filename, json);
    } else {
      values.put("json", json);
    }
    String[] args = { id };
    SQLiteDatabase db = getWritableDatabase();
    db.update("yapps_v2", values, "id = ?", args);
  }

  /**
   * Same upsert as insertYapp, but into installations_v2 with an installation_ filename.
   */
  public void insertInstallation(String id, String json) throws IOException, SQLException {
    ContentValues values = new ContentValues();
    values.put("id", id);
    if (shouldStoreStringOnFilesystem(json)) {
      String filename = getInstallationStorageFilename(id);
      writeFileAndStorePath(values, "json", filename, json);
    } else {
      values.put("json", json);
    }

    SQLiteDatabase db = getWritableDatabase();
    db.insertWithOnConflict("installations_v2", "json", values,
        SQLiteDatabase.CONFLICT_REPLACE);
  }

  /**
   * Same steps as updateYapp, applied to installations_v2 and its installation_ file.
   */
  public void updateInstallation(String id, String json) throws IOException {
    ContentValues values = new ContentValues();
    String filename = getInstallationStorageFilename(id);
    deleteFileIfExists(filename);
    if (shouldStoreStringOnFilesystem(json)) {
      writeFileAndStorePath(values, "json", filename, json);
    } else {
      values.put("json", json);
    }
    String[] args = { id };
    SQLiteDatabase db = getWritableDatabase();
    db.update("installations_v2", values, "id = ?", args);
  }

  /**
   * The inner join returns only ids present in both tables, so a yapp with no installation row is
   * left out; the caller owns the returned cursor.
   */
  public YappJSONCursor fetchYappsAndInstallations() {
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor =
        database.rawQuery(
            "SELECT yapps.json yappJson, installations.json installationJson FROM " +
                "yapps_v2 yapps " +
                "INNER JOIN installations_v2 installations ON yapps.id = installations.id",
            null);
    return new YappJSONCursor(cursor);
  }

  public boolean hasYapp(String yappId) {
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = database.rawQuery(
        "SELECT id FROM " +
            "yapps_v2 yapps WHERE yapps.id = ?",
        new String[] { yappId });
    // True as soon as one row matches; the primary key allows at most one.
    boolean result = cursor.moveToNext();
    cursor.close();
    return result;
  }

  /**
   * Deletes the database named by DATABASE_NAME through the context; payload files written by
   * writeFileAndStorePath are separate files and are not removed here.
   */
  public void deleteDatabase() {
    Timber.i("Deleting database!");
    context.deleteDatabase(DATABASE_NAME);
  }

  private String getId(JSONObject json) {
    JSONObject data = json.optJSONObject("data");
    if (data != null) {
      return data.optString("id");
    } else {
      return null;
    }
  }

  private String getYappStorageFilename(String yappId) {
    return "yapp_" + yappId + ".json";
  }

  private String getInstallationStorageFilename(String yappId) {
    return "installation_" + yappId + ".json";
  }

  // Large payloads go to a private file; the column keeps a "path:" reference instead.
  private void writeFileAndStorePath(ContentValues values, String key, String filename, String json) throws IOException  {
    // MODE_PRIVATE overwrites any existing file of this name, and json.getBytes() encodes with the
    // platform default charset.
    FileOutputStream yappJsonOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
    yappJsonOut.write(json.getBytes());
    yappJsonOut.close();
    // The "path:" prefix is what YappJSONCursor checks to choose between column text and file
    // contents.
    values.put(key, "path:" + filename);
  }

  private String readFileBasedOnStoredPath(String data) throws IOException {
    // For "path:yapp_42.json" the second piece of the split is "yapp_42.json".
    String filename = data.split(":")[1];
    try (FileInputStream fis = context.openFileInput(filename)) {
      InputStreamReader isr = new InputStreamReader(fis);
      BufferedReader bufferedReader = new BufferedReader(isr);
      StringBuilder sb = new StringBuilder();
      String line;
      // Lines are rejoined with "\n", so line breaks become "\n" and the result ends with one even
      // if the stored file did not.
      while ((line = bufferedReader.readLine()) != null) {
        sb.append(line).append("\n");
      }
      return sb.toString();
    }
  }

  private void deleteFileIfExists(String filename) {
    // Context.deleteFile returns false for a missing file and that result is ignored, so callers
    // need no existence check first.
    context.deleteFile(filename);
  }

  private boolean shouldStoreStringOnFilesystem(String json) {
    // Measures UTF-16 size at two bytes per char, not the size of the stored file; 60,000 chars
    // give 120,000 bytes, above 102,400, so that string goes to a file.
    byte[] utf16Bytes = json.getBytes(StandardCharsets.UTF_16BE);
    return utf16Bytes.length > BYTES_THRESHOLD_FOR_EFFICIENT_STORAGE_IN_SQLITE;
  }
}
