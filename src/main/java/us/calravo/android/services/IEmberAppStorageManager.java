/*
 * Contract for the on-device web app folder: reading the stored manifest, and locating, reading,
 * writing and removing files by relative path.
 */
package us.calravo.android.services;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface IEmberAppStorageManager {
    JSONObject getManifestJSON() throws IOException, JSONException;

    File getFileAtPath(String filePath);

    String readFileToString(String filePath) throws IOException;
    void writeStringToFile(String string, String filePath) throws IOException;
    void removeFileAtPath(String filePath);
}
