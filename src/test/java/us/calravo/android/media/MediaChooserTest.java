/*
 * Drives the media chooser dialog, opened either by ImageCapture.captureImage or by the
 * mediaPickerFlow.start bridge event. The test answers permission prompts, camera results and
 * gallery results the way the system would. A photo is returned only after the camera permission
 * is granted. A video capture is limited to 300 seconds, and a gallery video that runs longer is
 * refused. Each refused or canceled video fires the failure event registered for its id.
 */
package us.calravo.android.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaChooserTest extends MediaPage {
    @Test
    public void photoIsTakenOnceTheCameraIsAllowed() throws Exception {
        openYapp();
        String call = exec("ImageCapture", "captureImage");
        AlertDialog chooser = chooser();
        assertEquals("[Take Photo, Choose from Gallery]", Arrays.toString(shadowOf(chooser).getItems()));
        // Item 0 is "Take Photo"; choosing it raises a camera permission request that
        // answerPermissions then answers.
        shadowOf(chooser).clickOnItem(0);
        idle();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        Result refused = result(call);
        // A refused camera still answers success, just with a null imageUri instead of an error.
        assertTrue(refused.ok());
        assertTrue(refused.json().isNull("imageUri"));

        // A second call opens a new chooser; chooser() waits for the latest alert dialog to show.
        call = exec("ImageCapture", "captureImage");
        shadowOf(chooser()).clickOnItem(0);
        idle();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // started() drains every activity started for a result and keeps the last one with this
        // action, so the earlier permission request is skipped.
        ShadowActivity.IntentForResult camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the camera intent's EXTRA_OUTPUT points, as a camera would,
        // before the result is dispatched.
        Images.write(home, photo);
        // The camera result carries no data; the app answers with the output uri it chose itself.
        home.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(photo.toString(), result(call).json().getString("imageUri"));
    }

    @Test
    public void videoIsLimitedToFiveMinutes() throws Exception {
        openYapp();
        // Enabling video adds "Take Video" as item 1, which shifts the gallery entry to item 2.
        startPickerWithVideo("v1");
        AlertDialog chooser = chooser();
        assertEquals("[Take Photo, Take Video, Choose from Gallery]", Arrays.toString(shadowOf(chooser).getItems()));
        // With the rationale flag set, the app shows an explanation dialog before asking;
        // chooser() then returns that newer dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(chooser).clickOnItem(1);
        idle();
        AlertDialog explanation = chooser();
        assertEquals("The camera and microphone are needed to record a video.", shadowOf(explanation).getMessage().toString());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult camera = started(MediaStore.ACTION_VIDEO_CAPTURE);
        // 300 seconds is the five minutes that the error message names.
        assertEquals(300, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // A canceled recording fires the failure event registered for v1, with reason "Canceled".
        home.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Canceled", bridgeEvent("mediaPickerFlow.start:failure:v1").getString("reason"));

        startPickerWithVideo("v2");
        shadowOf(chooser()).clickOnItem(2);
        idle();
        ShadowActivity.IntentForResult gallery = started(MediaStore.ACTION_PICK_IMAGES);
        Uri video = Images.shared(home, "long.mp4");
        try (OutputStream out = home.getContentResolver().openOutputStream(video)) {
            // Only a readable file is needed here, because the duration comes from the shadow
            // below.
            out.write(new byte[1000]);
        }
        // This host has no media framework: the retriever's shadow answers the video's duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(home, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "301000");
        // 301000 ms is 301 s, one second over the 300-second limit, so the picked video is
        // refused.
        home.getActivityResultRegistry().dispatchResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(video));
        idle();
        assertEquals("Videos must be 5 minutes or shorter.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Canceled", bridgeEvent("mediaPickerFlow.start:failure:v2").getString("reason"));
    }

    /** The page asks for media through the bridge event, listening for its failure. */
    private void startPickerWithVideo(String eventId) throws Exception {
        // The failure event name ends with the same id that triggerEvent receives as its last
        // argument, which is how the two are paired.
        result(exec("YappBridge", "register", "mediaPickerFlow.start:failure:" + eventId));
        result(exec("YappBridge", "triggerEvent", "mediaPickerFlow.start", new JSONObject().put("isVideoEnabled", true), eventId));
    }
}
