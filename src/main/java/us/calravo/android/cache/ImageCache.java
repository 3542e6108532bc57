/*
 * Caches images downloaded from URLs, keyed by URL, with file names from Hashing.generateMd5 and
 * at most 250 files by default. ensureCached checks for the file and otherwise downloads in a
 * background task. That path goes through store(String), which opens an HTTP connection and hands
 * the body to the stream store, which logs failures instead of throwing them.
 */
package us.calravo.android.cache;

import androidx.annotation.CheckResult;

import bolts.Task;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.util.Hashing;

public class ImageCache extends FileCache {

    public static final String IMAGES_CACHE_FOLDER = "images";

    /**
     * Counts files, not bytes; beyond this the base class deletes the least recently read.
     */
    private static final int DEFAULT_MAX_CACHE_SIZE = 250;

    @Inject public ImageCache(File rootDirectory) {
        this(rootDirectory, DEFAULT_MAX_CACHE_SIZE);
    }

    public ImageCache(File rootDirectory, int maxCacheSize) {
        super(rootDirectory, maxCacheSize);
    }

    @Override @CheckResult
    public InputStream openBufferedStream(String key) throws IOException {
        return super.openBufferedStream(key);
    }

    @Override
    public void store(InputStream inputStream, String url) {
        try {
            // IOExceptions are logged and swallowed, so callers cannot tell a failed store from a
            // successful one.
            super.store(inputStream, url);
        } catch (IOException e) {
            Timber.e(e, "ImageCache failed to store for key " + url);
        }
    }

    public void store(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        InputStream inputStream = null;
        try {
            try {
                inputStream = new BufferedInputStream(conn.getInputStream());
                // Any failure reading the response, including an HTTP error status that makes
                // getInputStream throw, is logged as a warning rather than thrown.
                store(inputStream, url);
            } catch (Exception e) {
                Timber.w(e);
            }
        } finally {
            // Closing the stream and disconnecting run whether or not storing succeeded.
            if (inputStream != null) {
                inputStream.close();
            }
            conn.disconnect();
        }
    }

    @Override
    public String filenameForKey(String key) {
        // contains, store and reads all map through this, so the same URL always finds the same
        // file.
        return Hashing.generateMd5(key);
    }

    public void ensureCached(String url) {
        if (contains(url)) {
            return;
        }

        // Returns at once; the download runs on a Bolts background executor and its result is
        // never awaited.
        Task.callInBackground(() -> {
            try {
                store(url);
            } catch (IOException e) {
                Timber.w(e);
            }
            return null;
        });
    }

    public void ensureCached(URL url) throws IOException {
        ensureCached(url.toString());
    }
}
