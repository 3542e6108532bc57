/*
 * Contract for reading bundled app assets as text, copying them to files, and parsing the bundled
 * manifest as JSON.
 */
package us.calravo.android.services;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface AndroidAssetProvider {
    String readAssetToString(String name) throws IOException;
    void copyAssetToFile(String name, File targetFile) throws IOException;
    JSONObject getManifestJSON() throws IOException, JSONException;
}
