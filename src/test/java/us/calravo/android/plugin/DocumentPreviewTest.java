/*
 * Opens a document through the document-preview plugin and checks what it hands to a viewer app. A
 * relative URL ends in an error toast, while an absolute one is downloaded and offered as a VIEW
 * intent on a file-provider URI named after the document, with read permission granted. Opening
 * the same document again after a pause and resume gives the same URI and keeps a local change to
 * the file, so the download is not repeated.
 */
package us.calravo.android.plugin;

import android.content.Intent;
import android.net.Uri;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentPreviewTest extends WebPageTest {
    @Test
    public void documentIsDownloadedOnceAndOpenedThroughTheFileProvider() throws Exception {
        openYapp();
        exec("DocumentPreview", "openDocument", new JSONObject().put("url", "agenda.pdf").put("name", "Bad").put("mime", "application/pdf").toString());
        // The bad URL starts no activity and only shows a toast, so the test waits on the toast
        // text.
        waitFor(() -> "Unable to load document".equals(ShadowToast.getTextOfLatestToast()));
        // The served file is compared byte for byte with the server's stub copy of it, not parsed
        // as a PDF.
        String document = new JSONObject().put("url", "https://localhost:8443/assets/101/3/theme.css")
                .put("name", "Agenda").put("mime", "application/pdf").toString();
        Intent view = open(document);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("us.calravo.fileprovider", uri.getAuthority());
        // The file name is the name field plus an extension matching the mime type, not the URL's
        // own file name.
        assertTrue(uri.getPath().endsWith("/Agenda.pdf"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/assets/theme.css")), read(uri));

        // Overwriting the cached file marks it, so a second download would show up as the mark
        // being lost.
        try (OutputStream out = home.getContentResolver().openOutputStream(uri)) {
            out.write("kept".getBytes());
        }
        controller.pause().resume();
        assertEquals(uri, open(document).getData());
        assertEquals("kept", new String(read(uri)));
    }

    private Intent open(String document) {
        exec("DocumentPreview", "openDocument", document);
        // The intent is started after the download finishes, so the wait uses peek, which leaves
        // it in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private byte[] read(Uri uri) throws Exception {
        return home.getContentResolver().openInputStream(uri).readAllBytes();
    }
}
