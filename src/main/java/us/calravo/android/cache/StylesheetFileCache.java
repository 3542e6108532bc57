/*
 * Keeps stylesheet text as ".css" files in a "stylesheets" folder of the app cache directory,
 * using the base string store and get with no size limit. Create it through getStylesheetFileCache
 * so the folder exists before the first write.
 */
package us.calravo.android.cache;

import android.content.Context;

import androidx.annotation.CheckResult;

import java.io.File;

public class StylesheetFileCache extends FileCache {

    static final String STYLESHEET_CACHE_FOLDER = "stylesheets";

    public StylesheetFileCache(File rootDirectory) {
        super(rootDirectory);
    }

    @CheckResult
    public static StylesheetFileCache getStylesheetFileCache(Context context) {
        File cacheDir = context.getCacheDir();
        File stylesFileDirectory = new File(cacheDir, STYLESHEET_CACHE_FOLDER);

        if (!stylesFileDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            stylesFileDirectory.mkdir();
        }

        return new StylesheetFileCache(stylesFileDirectory);
    }

    @Override
    public String filenameForKey(String key) {
        // For example, key "main" maps to main.css.
        return key + ".css";
    }
}
