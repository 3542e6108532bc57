/*
 * Opens and closes the photo viewer, then the profile editor, and finally uploads a picked image,
 * all through exec. Hiding the viewer removes its fragment and fires a closingPhotoViewer document
 * event, found among the scripts the bridge queues for the page. The profile editor is opened only
 * after logIn, and the upload sends the whole file and fires a resourceupdated window event.
 */
package us.calravo.android.plugin;

import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import us.calravo.android.photoviewer.PhotoViewerFragment;
import us.calravo.android.ui.yappcore.EditProfileDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhotoProfileAndUploadTest extends WebPageTest {
    @Test
    public void photoViewerAndProfileEditorOpenAndUploadStarts() throws Exception {
        openYapp();
        String photo = "https://localhost:8443/uploads/images/img-2001";
        exec("PhotoViewer", "show", new JSONArray().put(photo), photo);
        // Runs the main looper so the viewer's fragment transaction is committed before shown
        // looks for it.
        idle();
        assertNotNull(shown(PhotoViewerFragment.class));
        exec("PhotoViewer", "hide");
        // poll rather than idle alone, so the event script queued on closing is collected into
        // scripts.
        poll();
        assertNull(shown(PhotoViewerFragment.class));
        assertTrue(scripts.contains("cordova.fireDocumentEvent('closingPhotoViewer');"));

        logIn();
        exec("ProfileEditor", "show", new JSONObject());
        idle();
        assertTrue(shown(EditProfileDialogFragment.class).getDialog().isShowing());

        File file = new File(home.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The image is passed as a content URI from the app's file provider, the form a picked
        // image takes.
        Uri uri = FileProvider.getUriForFile(home, "us.calravo.fileprovider", file);
        JSONObject uploaded = result(exec("Uploader", "startUpload", uri.toString(), "7")).json();
        String imageId = uploaded.getJSONObject("data").getString("id");
        // The server must hold exactly as many bytes as the file, so the file goes up unchanged in
        // size.
        assertEquals(file.length(), server.uploadedBytes(imageId).length);
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("cordova.fireWindowEvent('resourceupdated'")));
    }

    /**
     * Gives the first fragment of the given class among those the home activity's fragment manager
     * holds, or null when there is none.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }
}
