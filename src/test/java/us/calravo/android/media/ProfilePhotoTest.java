/*
 * Runs the photo tab of the profile editor end to end. pickAndCrop selects tab 1 and taps the
 * photo label, then chooses the gallery. It writes a PNG at a shared cache uri and returns it as
 * the picked image. It then answers the crop screen with a cropped PNG it writes at the crop's
 * output uri. One test waits for "Updated.", saves, and checks the new image id and the uploaded
 * bytes against the cropped file. The other deletes the session first and expects "Upload failed."
 * with the progress view hidden.
 */
package us.calravo.android.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import us.calravo.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the photo tab decodes the picked image from its content uri, which the legacy shadows can't. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest extends MediaPage {
    /**
     * Set in pickAndCrop and polled by both tests for the upload's outcome text.
     */
    private TextView label;

    /** On the photo tab, picks a photo from the gallery and answers the crop screen with the cropped file; gives that file. */
    private File pickAndCrop() throws Exception {
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        label = editor.findViewById(R.id.profile_edit_photo_label);
        label.performClick();
        // Item 1 is the gallery entry, as the ACTION_PICK_IMAGES activity started next confirms.
        shadowOf(chooser()).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult gallery = started(MediaStore.ACTION_PICK_IMAGES);
        Uri picked = Images.shared(home, "picked.png");
        Images.write(home, picked);
        // The gallery result carries the picked uri as its data.
        home.getActivityResultRegistry().dispatchResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // The next started activity must be the uCrop screen, checked by its class name.
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        // The crop input is the picked uri, unchanged.
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes an image at the crop's output uri, as the crop screen would, so there is a file
        // to upload.
        Images.write(home, cropped);
        // Answers through the shadow with the same intent that started the crop, so the result
        // matches its request.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The output uri's path names the local file that the upload is later compared with.
        return new File(cropped.getPath());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndSaved() throws Exception {
        openEditor();
        File cropped = pickAndCrop();
        // The label turns to "Updated." once the upload finishes.
        waitFor(() -> label.getText().toString().equals("Updated."));
        ImageView shown = editor.findViewById(R.id.profile_edit_photo_image_view);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());

        editor.findViewById(R.id.profile_edit_save_button).performClick();
        JSONObject saved = result(editorCall).json();
        String imageId = saved.getJSONObject("data").getJSONObject("relationships").getJSONObject("image").getJSONObject("data").getString("id");
        // "img-2001" is the profile's image before the change; a different id means a new image
        // record was attached.
        assertNotEquals("img-2001", imageId);
        JSONObject onServer = new JSONObject(graph().profileApiGateway().getProfileById("2001").get());
        assertEquals(imageId, onServer.getJSONObject("data").getJSONObject("relationships").getJSONObject("image").getJSONObject("data").getString("id"));
        String masterPath = onServer.getJSONArray("included").getJSONObject(0).getJSONObject("attributes").getString("master-path");
        // master-path has the form "uploads/images/<key>"; removing the prefix leaves the key
        // under which the server stored the bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.uploadedBytes(masterPath.substring("uploads/images/".length())));
    }

    @Test
    public void failedUploadShowsTheFailedState() throws Exception {
        openEditor();
        // Deleting the session before the pick makes the upload fail.
        graph().yappApiClient().deleteSession();
        pickAndCrop();
        waitFor(() -> label.getText().toString().equals("Upload failed."));
        // After the failure the progress view is gone, not just hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.profile_edit_photo_activity_progress).getVisibility());
    }
}
