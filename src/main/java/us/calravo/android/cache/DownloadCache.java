/*
 * Saves downloaded files in an app-specific external files folder and hands them out as absolute
 * paths or FileProvider content URIs. Keys from keyForUrlTitleAndMime hold a subfolder, so store
 * creates parent folders before copying the stream. No size limit is set, so nothing is evicted.
 */
package us.calravo.android.cache;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import us.calravo.android.util.Hashing;

public class DownloadCache extends FileCache {
    private final Context context;

    public DownloadCache(File file, Context context) {
        super(file);
        this.context = context;
    }

    public static DownloadCache getDownloadCache(Context context, String folder) {
        File downloads = context.getExternalFilesDir(folder);
        return new DownloadCache(downloads, context);
    }

    @CheckResult
    public static String keyForUrlTitleAndMime(String url, String title, String mimeType) {
        StringBuilder sb = new StringBuilder();
        // The key is the first five characters of Hashing.generateMd5(url), a slash, then the
        // title: "report" with application/pdf becomes "<5 chars>/report.pdf", a title already
        // holding a dot stays unchanged, and other MIME types add no extension.
        sb.append(Hashing.generateMd5(url).substring(0, 5)).append("/").append(title);
        if (!title.contains(".")) {
            if (mimeType.equals("application/msword")) {
                sb.append(".doc");
            } else if (mimeType.equals("application/pdf")) {
                sb.append(".pdf");
            }
        }
        return sb.toString();
    }

    @Override public void store(InputStream is, String key) throws IOException {
        File file = getFile(key);
        // Needed because the key's prefix names a folder that may not exist yet.
        file.getParentFile().mkdirs();
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);

        byte[] buf = new byte[1024];
        int bytesRead = 0;
        // read returns -1 at end of stream, which ends the loop; bytes go straight to the file
        // stream, not through the writer.
        while ((bytesRead = is.read(buf)) > 0) {
            fileOutputStream.write(buf, 0, bytesRead);
        }

        writer.flush();
        // sync forces the bytes to storage before the writer's close also closes the underlying
        // file stream.
        fileOutputStream.getFD().sync();
        writer.close();
    }

    @Override @CheckResult
    public String getPath(String key) {
        return getFile(key).getAbsolutePath();
    }

    @CheckResult
    public Uri getUri(String key) {
        // Builds a content URI through the FileProvider under this authority, so other apps can be
        // given access to the file.
        return FileProvider.getUriForFile(context, "us.calravo.fileprovider", getFile(key));
    }

}
