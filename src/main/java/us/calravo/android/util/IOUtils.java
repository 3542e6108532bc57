/*
 * File helpers for copying whatever a content URI points to into a local file, and for picking a
 * cache directory for temporary files. The copy opens the URI for reading through the
 * ContentResolver and streams it in 1 KB blocks into the destination, replacing any earlier
 * content.
 */
package us.calravo.android.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtils {
    public static void saveUriContentsToFile(Uri sourceUri, File destinationFile, Context context) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            AssetFileDescriptor imageAD = context.getContentResolver()
                    .openAssetFileDescriptor(sourceUri, "r");
            bis = new BufferedInputStream(imageAD.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destinationFile, false));
            byte[] buf = new byte[1024];
            int read = bis.read(buf);
            // read returns -1 only at end of stream; a short read just writes that many bytes.
            while (read != -1) {
                bos.write(buf, 0, read);
                read = bis.read(buf);
            }
        } finally {
            // Both streams are closed even when copying fails, and the IOException then reaches
            // the caller.
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }

    public static File getTempDirectory(Context context) throws IOException {
        File outputDir = null;
        // The external cache is tried only while external storage is mounted; if it is still null,
        // the internal cache is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputDir = context.getExternalCacheDir();
        }
        if (outputDir == null) {
            outputDir = context.getCacheDir();
        }
        // A directory that is missing and cannot be created is reported as an IOException rather
        // than returned as an unusable path.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IOException("Failed to make dirs for path: " + outputDir.getAbsolutePath());
        }
        return outputDir;
    }
}
