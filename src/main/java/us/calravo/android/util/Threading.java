package us.calravo.android.util;

import android.os.Looper;

public class Threading {

    /**
     * Throws IllegalStateException when called off the main thread.
     */
    public static void assertUiThread() {
        // Compares loopers, so a background thread with its own Looper still fails.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the UI thread");
        }
    }
}
