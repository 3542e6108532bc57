/*
 * Stores strings, bitmaps and byte streams as files under one root directory, one file per key,
 * and reads them back as text, bitmaps or streams. Every access goes through getFile, which maps a
 * key to a name via the overridable filenameForKey and refuses any path resolving outside the
 * root. Reads and getPath reset a file's modification time. When a maximum is set, each store
 * deletes the least recently touched files until the file count fits.
 */
package us.calravo.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.CheckResult;

import com.google.common.io.ByteSink;
import com.google.common.io.ByteSource;
import com.google.common.io.Files;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import timber.log.Timber;

import us.calravo.android.util.Hashing;

public class FileCache {

    /**
     * Directory holding the entries; eviction counts all of its direct children, whatever created
     * them.
     */
    final File rootDirectory;
    /**
     * Maximum number of files, not bytes; -1 means unlimited and disables eviction.
     */
    private int maxCacheSize = -1;

    public FileCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public FileCache(File rootDirectory, int maxCacheSize) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSize = maxCacheSize;
    }

    @CheckResult
    public File getFile(String key) {
        // For example, root /cache/json with key "../x" resolves to /cache/x and is rejected here.
        File file = new File(rootDirectory, filenameForKey(key));
        if (!isInsideRoot(file)) {
            throw new IllegalArgumentException("Cache key resolves outside the cache directory: " + key);
        }
        return file;
    }

    private boolean isInsideRoot(File file) {
        // With a null root, File("") resolves against the process working directory.
        File base = rootDirectory != null ? rootDirectory : new File("");
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /cache/json2/a from passing as inside
            // /cache/json; canonical paths have ".." and symbolic links resolved before the
            // comparison.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            // An unresolvable path counts as outside, so getFile throws IllegalArgumentException.
            return false;
        }
    }

    public void store(String value, String key) throws IOException {
        File cachedFile = getFile(key);
        if (!cachedFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cachedFile.createNewFile();
        }
        FileOutputStream stream = new FileOutputStream(cachedFile);
        OutputStreamWriter writer = new OutputStreamWriter(stream);

        writer.write(value);

        writer.flush();
        // The writer is flushed into the stream, then sync forces the bytes to storage, so the
        // file is complete on disk before eviction may delete other files.
        stream.getFD().sync();

        writer.close();

        evictIfNecessary();
    }

    public void store(Bitmap value, String key) throws IOException {
        File cachedFile = getFile(key);
        if (!cachedFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cachedFile.createNewFile();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Always encoded as JPEG at quality 100, whatever the source, so getBitmap later decodes a
        // JPEG.
        value.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        FileOutputStream cachedFileOutputStream = new FileOutputStream(cachedFile);
        cachedFileOutputStream.write(byteArray);

        cachedFileOutputStream.flush();
        cachedFileOutputStream.getFD().sync();

        cachedFileOutputStream.close();

        evictIfNecessary();
    }

    public void store(InputStream value, String key) throws IOException {
        // Guava copies the stream to the file, replacing old contents; it does not close the input
        // stream, which stays the caller's job.
        ByteSink byteSink = Files.asByteSink(getFile(key));
        byteSink.writeFrom(value);
        evictIfNecessary();
    }

    @CheckResult
    public String get(String key) throws IOException {

        File cachedFile = getFile(key);
        if (!cachedFile.exists()) {
            return null;
        }

        // Touching the timestamp on read moves this entry to the back of the eviction order.
        markAsRead(cachedFile);

        FileInputStream stream = new FileInputStream(cachedFile);

        try {
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Every line gets "\n", so text without a final newline comes back with one and
                // "\r\n" endings become "\n"; an empty file yields "".
                sb.append(line).append("\n");
            }

            return sb.toString();
        } finally {
            stream.close();
        }
    }

    @CheckResult
    public Bitmap getBitmap(String key) throws IOException {

        File cachedFile = getFile(key);
        if (!cachedFile.exists()) {
            return null;
        }

        markAsRead(cachedFile);

        // BitmapFactory returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(cachedFile.getPath());
    }

    @CheckResult
    public InputStream openBufferedStream(String key) throws IOException {
        File cachedFile = getFile(key);
        if (!cachedFile.exists()) {
            return null;
        }
        markAsRead(cachedFile);
        ByteSource byteSource = Files.asByteSource(cachedFile);
        return byteSource.openBufferedStream();
    }

    @CheckResult
    public String getPath(String key) {
        File cachedFile = getFile(key);
        // The timestamp is set even when the file does not exist; the return value of
        // setLastModified is ignored.
        markAsRead(cachedFile);
        return "file://" + cachedFile.getAbsolutePath();
    }

    @CheckResult
    public boolean contains(String key) {
        // Does not touch the timestamp, so checking presence does not protect an entry from
        // eviction.
        return getFile(key).exists();
    }

    public void remove(String key) {
        File file = getFile(key);
        boolean success = false;
        // A missing file is only logged at info level; a failed delete is logged as an error.
        if (file != null && file.exists()) {
            success = file.delete();
        } else if (file != null) {
            Timber.i("No such file to delete from cache: " + key);
            return;
        }

        if (!success) {
            Timber.e("Failed to delete cached file with key " + key);
        }
    }

    private void evictIfNecessary() {

        if (!hasMaxCacheSize()) {
            return;
        }

        File[] children = rootDirectory.listFiles();

        // For example, with a maximum of 250 and 253 files, sorting oldest first and deleting the
        // first three leaves 250.
        if (children.length <= maxCacheSize) {
            return;
        }

        sortFiles(children);

        int overage = children.length - maxCacheSize;

        for (int i = 0; i < overage; i++) {
            File file = children[i];
            if (!file.delete()) {
                Timber.d("Failed to cache file %s", file.getAbsolutePath());
            }
        }
    }

    private boolean hasMaxCacheSize() {
        return maxCacheSize != -1;
    }

    private void markAsRead(File file) {
        // Access time is kept as the modification time, which sortFiles orders on.
        file.setLastModified(System.currentTimeMillis());
    }

    private void sortFiles(File[] children) {
        // Sort the files by timestamp, so when it is time to evict a file, the oldest ones are first
        Arrays.sort(children, (file1, file2) -> {
            Long lhs = file1.lastModified();
            Long rhs = file2.lastModified();
            return lhs.compareTo(rhs);
        });
    }

    public String filenameForKey(String key) {
        // Identity by default; subclasses add extensions or hash the key, and getFile still checks
        // the result.
        return key;
    }

    public static String keyForUrl(String url) {
        return Hashing.generateMd5(url);
    }
}
