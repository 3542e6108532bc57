/*
 * Runs a camera capture through the image-capture plugin and then resizes the result. With camera
 * permission granted, the plugin first offers a two-item chooser; tapping the first item starts an
 * image-capture intent, whose output URI the test fills with a generated JPEG before returning
 * RESULT_OK. The plugin answers with that same URI, which is then passed to the resizer.
 */
package us.calravo.android.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ImageCaptureAndResizerTest extends WebPageTest {
    @Test
    public void capturedImageComesBackAsUriAndIsResized() throws Exception {
        openYapp();
        // The test expects the chooser right away, so camera permission is granted before
        // captureImage is called.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        String capture = exec("ImageCapture", "captureImage");
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Take Photo", items.getAdapter().getItem(0));
        assertEquals("Choose from Gallery", items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(0);
        idle();

        // The capture is started for a result, so its intent is taken from the for-result list to
        // get the EXTRA_OUTPUT URI and to answer it.
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            // The camera's output is written as a 400 by 200 JPEG, twice as wide as it is high.
            ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        String imageUri = result(capture).json().getString("imageUri");
        assertEquals(output.toString(), imageUri);

        // The source has a 2:1 ratio, yet with crop set the result is exactly 100 by 100, so
        // cropping rather than plain scaling sets both sides.
        JSONObject resized = result(exec("ImageResizer", "resize",
                new JSONObject().put("uri", imageUri).put("width", 100).put("height", 100).put("crop", true))).json();
        assertEquals(100, resized.getInt("width"));
        assertEquals(100, resized.getInt("height"));
        // decodeStream gives null for data it cannot read, so a non-null bitmap shows the resized
        // file is a valid image.
        assertNotNull(BitmapFactory.decodeStream(home.getContentResolver().openInputStream(Uri.parse(resized.getString("uri")))));
    }
}
