/*
 * Keeps JSON objects as ".json" files in a "json" folder of the app cache directory. It stores
 * their toString text and parses it back on read. There is no size limit, so entries stay until
 * removed. Use getJsonFileCache so the folder exists first.
 */
package us.calravo.android.cache;

import android.content.Context;

import androidx.annotation.CheckResult;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileCache extends FileCache {

    static final String JSON_CACHE_FOLDER = "json";

    public JsonFileCache(File rootDirectory) {
        super(rootDirectory);
    }

    @CheckResult
    public static JsonFileCache getJsonFileCache(Context context) {
        File cacheDir = context.getCacheDir();
        File jsonFileDirectory = new File(cacheDir, JSON_CACHE_FOLDER);

        // mkdir makes only this folder; its result is ignored, so a failure appears later as a
        // store error.
        if (!jsonFileDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            jsonFileDirectory.mkdir();
        }

        return new JsonFileCache(jsonFileDirectory);
    }

    public void store(JSONObject value, String key) throws IOException {
        super.store(value.toString(), key);
    }

    @CheckResult
    public JSONObject getJson(String key) throws IOException, JSONException {
        // get adds "\n" after each line, which the parser treats as whitespace.
        String data = super.get(key);
        return new JSONObject(data);
    }

    @Override
    public String filenameForKey(String key) {
        // For example, key "feed" is stored as feed.json in the json folder.
        return key + ".json";
    }
}
