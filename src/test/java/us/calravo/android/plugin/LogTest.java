/*
 * Checks the two logging plugins. Log.log passes a line and its payload to Timber under the
 * WebView tag, caught here by a temporary tree, while LogCat report and upload read the device
 * log, which the test points at the file named by the ANDROID_LOG environment variable.
 */
package us.calravo.android.plugin;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogTest extends WebPageTest {
    @Test
    public void logLinesReachTimberAndLogcatIsReportedAndUploaded() throws Exception {
        openYapp();
        List<String> lines = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                lines.add(tag + ": " + message);
            }
        };
        // The tree is uprooted in finally so it cannot collect lines from later tests even when
        // the assertion fails.
        Timber.plant(tree);
        try {
            exec("Log", "log", "Saved note", new JSONObject().put("id", 3));
            // The payload follows the message on its own line after a "Payload: " prefix,
            // serialized as JSON.
            assertEquals("WebView: Saved note\nPayload: {\"id\":3}", lines.get(lines.size() - 1));
        } finally {
            Timber.uproot(tree);
        }

        // The device's log, where the web view's console messages go.
        ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("ANDROID_LOG")), true);
        try {
            // Two lines go to the device log: the report must keep the error with its E/ level and
            // tag, and must leave out the info line from the activity.
            Log.e("CordovaLog", "Uncaught TypeError: agenda is undefined");
            Log.i("YappCoreActivity", "Not for the report");
            Result report = result(exec("LogCat", "report"));
            assertTrue(report.ok());
            assertTrue(report.value.toString().contains("E/CordovaLog: Uncaught TypeError: agenda is undefined"));
            assertFalse(report.value.toString().contains("Not for the report"));

            // The upload goes to the server under the given id, and the server's copy must contain
            // the logged error.
            assertTrue(result(exec("LogCat", "upload", "fr-77")).ok());
            assertTrue(new String(server.logcatUpload("fr-77")).contains("Uncaught TypeError: agenda is undefined"));
        } finally {
            // Closing and clearing the stream stops later log output from going to the file.
            ShadowLog.stream.close();
            ShadowLog.stream = null;
        }
    }
}
