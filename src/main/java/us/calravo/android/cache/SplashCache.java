/*
 * Keeps splash images as JPEG files in a "splashes" folder of the app cache directory, one per
 * key, with no size limit. Stores log failures instead of throwing, and getBitmap returns null for
 * a missing or undecodable file.
 */
package us.calravo.android.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

import us.calravo.android.dagger.ForApplication;

public class SplashCache extends FileCache {

    static final String SPLASHES_CACHE_FOLDER = "splashes";

    public SplashCache(File rootDirectory) {
        super(rootDirectory);
    }

    @CheckResult
    public static SplashCache getSplashFileCache(@ForApplication Context context) {
        File cacheDir = context.getCacheDir();
        File splashesFileDirectory = new File(cacheDir, SPLASHES_CACHE_FOLDER);

        // mkdir creates only this last folder and its result is not checked.
        if (!splashesFileDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            splashesFileDirectory.mkdir();
        }

        return new SplashCache(splashesFileDirectory);
    }

    @Override @CheckResult
    public Bitmap getBitmap(String key) throws IOException {
        return super.getBitmap(key);
    }

    @Override
    public void store(Bitmap value, String key)  {
        try {
            // A failed write is only logged, so a caller cannot tell that the image was not saved.
            super.store(value, key);
        } catch (IOException e) {
            Timber.e(e, "SplashCache failed to store for key " + key);
        }
    }

    @Override
    public String filenameForKey(String key) {
        // The base store always writes JPEG, so the name matches the content; key "home" becomes
        // home.jpg.
        return key + ".jpg";
    }
}
