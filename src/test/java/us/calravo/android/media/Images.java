package us.calravo.android.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Small media files as a camera or gallery would hand them over. */
final class Images {
    private Images() {
    }

    /** Writes a small PNG where the uri points. */
    static void write(Context context, Uri uri) throws IOException {
        // A 40 by 30 solid blue bitmap, small enough to decode anywhere.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A file in the app's cache, shared through its file provider. */
    static Uri shared(Context context, String name) {
        // This authority must match the app's file provider; PhotoViewerTest asserts the same one.
        return FileProvider.getUriForFile(context, "us.calravo.fileprovider", new File(context.getCacheDir(), name));
    }
}
