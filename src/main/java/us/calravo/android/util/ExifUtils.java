package us.calravo.android.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ExifUtils {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks
     * for; 0 when the file has none or cannot be read.
     */
    public static int getExifRotation(File file) {
        try {
            // A file with no orientation tag also gives 0. Only IOException is caught, so any
            // other exception reaches the caller.
            return new ExifInterface(file.getAbsolutePath()).getRotationDegrees();
        } catch (IOException e) {
            Timber.w(e, "Could not read EXIF from %s", file);
            return 0;
        }
    }
}
