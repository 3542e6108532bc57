package us.calravo.android.util;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /**
     * Opens the system chooser, under the given title, to share a plain-text message with its
     * subject.
     */
    public static void openShareTextDialog(Activity activity, String title, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser asks each time, even when the user has set a default app for plain text.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
