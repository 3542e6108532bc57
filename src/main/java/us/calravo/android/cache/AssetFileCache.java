/*
 * Keeps JSON objects as text files in an "assets" folder of the app cache directory. It uses the
 * base string store, with keys used as plain file names and no size limit. Create it through
 * getAssetFileCache so the folder exists before the first store.
 */
package us.calravo.android.cache;

import android.content.Context;

import androidx.annotation.CheckResult;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetFileCache extends FileCache {

    static final String ASSET_CACHE_FOLDER = "assets";


    public AssetFileCache(File rootDirectory) {
        super(rootDirectory);
    }

    @CheckResult
    public static AssetFileCache getAssetFileCache(Context context) {
        File cacheDir = context.getCacheDir();
        File assetFileDirectory = new File(cacheDir, ASSET_CACHE_FOLDER);

        // mkdir makes only this last folder, not missing parents, and its result is not checked.
        if (!assetFileDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            assetFileDirectory.mkdir();
        }

        return new AssetFileCache(assetFileDirectory);
    }

    public void store(JSONObject value, String key) throws IOException {
        super.store(value.toString(), key);
    }

    public JSONObject getJson(String key) throws IOException, JSONException {
        // get adds a newline after each line, which the JSON parser skips as whitespace; malformed
        // text makes the constructor throw JSONException.
        String data = super.get(key);
        return new JSONObject(data);
    }
}
