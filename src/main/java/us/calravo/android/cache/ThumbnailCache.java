/*
 * Keeps thumbnail bitmaps as JPEG files in a "thumbs" folder of the app cache directory, with no
 * size limit. Writes log IO failures at error level instead of throwing. Reads return null when
 * the file is missing or cannot be decoded.
 */
package us.calravo.android.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ThumbnailCache extends FileCache {

    static final String THUMBS_CACHE_FOLDER = "thumbs";

    public ThumbnailCache(File rootDirectory) {
        super(rootDirectory);
    }

    @CheckResult
    public static ThumbnailCache getThumbFileCache(Context context) {
        File cacheDir = context.getCacheDir();
        File thumbFileDirectory = new File(cacheDir, THUMBS_CACHE_FOLDER);

        // mkdir makes only this last folder; its result is ignored, so a failure shows up later as
        // a logged store error.
        if (!thumbFileDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            thumbFileDirectory.mkdir();
        }

        return new ThumbnailCache(thumbFileDirectory);
    }

    @Override @CheckResult
    public Bitmap getBitmap(String key) throws IOException {
        return super.getBitmap(key);
    }

    @Override
    public void store(Bitmap value, String key)  {
        try {
            // Failures are swallowed after logging, so callers must not count on the thumbnail
            // being present afterwards.
            super.store(value, key);
        } catch (IOException e) {
            Timber.e(e, "ThumbnailCache failed to store for key " + key);
        }
    }

    @Override
    public String filenameForKey(String key) {
        // Matches the base store's JPEG encoding; key "42" becomes 42.jpg.
        return key + ".jpg";
    }
}
