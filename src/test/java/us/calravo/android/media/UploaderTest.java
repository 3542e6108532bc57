/*
 * Exercises the Uploader calls and the uploader.cancelUpload bridge event against the test server.
 * An image upload creates a record that ends "ready". It reports progress 1.0 under its tracker
 * key and fires a resourceupdated event with the record's id. A video recorded through
 * mediaPickerFlow.start comes back as a processed file url. That file uploads as a video record
 * left "preparing", holding exactly the recorded bytes. A failed upload before sign-in succeeds on
 * retry. An upload canceled while it is held leaves no bytes on the server, and a retry reuses the
 * same record id.
 */
package us.calravo.android.media;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploaderTest extends MediaPage {
    @Test
    public void imageIsCreatedSentAndAnswered() throws Exception {
        openYapp();
        logIn();
        Uri attachment = Images.shared(home, "attachment.png");
        Images.write(home, attachment);
        // The second argument "7" is the tracker key, which the progress script reports back in
        // _onProgress(7,1.0).
        Result done = result(exec("Uploader", "startUpload", attachment.toString(), "7"));
        assertTrue(done.ok());
        JSONObject image = done.json().getJSONObject("data");
        assertEquals("images", image.getString("type"));
        assertEquals("ready", image.getJSONObject("attributes").getString("state"));
        assertEquals("ready", server.mediaState(image.getString("id")));
        assertArrayEquals(bytes(attachment), server.uploadedBytes(image.getString("id")));
        // 1.0 means the whole file was sent.
        assertTrue(scripts.contains("window.cordova.require('uploader')._onProgress(7,1.0);"));
        String id = image.getString("id");
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("cordova.fireWindowEvent('resourceupdated'") && s.contains(id)));
    }

    @Test
    public void recordedVideoIsCompressedAndUploaded() throws Exception {
        openYapp();
        logIn();
        // Both permissions are granted up front, so choosing Take Video starts the camera without
        // a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        result(exec("YappBridge", "register", "mediaPickerFlow.start:progress:v1"));
        result(exec("YappBridge", "register", "mediaPickerFlow.start:success:v1"));
        result(exec("YappBridge", "triggerEvent", "mediaPickerFlow.start", new JSONObject().put("isVideoEnabled", true), "v1"));
        // Item 1 is "Take Video" because video is enabled.
        shadowOf(chooser()).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult camera = started(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri recorded = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] video = new byte[300_000];
        // The seeded random fill makes the bytes the same on every run; the server's copy is later
        // compared with this array.
        new Random(1).nextBytes(video);
        try (OutputStream out = home.getContentResolver().openOutputStream(recorded)) {
            out.write(video);
        }
        home.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
        // bridgeEvent throws a checked JSONException, so it is wrapped for the lambda.
        waitFor(() -> {
            try {
                return bridgeEvent("mediaPickerFlow.start:success:v1") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(bridgeEvent("mediaPickerFlow.start:progress:v1"));
        String videoUrl = bridgeEvent("mediaPickerFlow.start:success:v1").getString("videoUrl");
        // The message argument shows the url if the processed-file marker is missing.
        assertTrue(videoUrl, videoUrl.contains("MediaPickerFlowProcessed-"));
        // This host has no media framework: the retriever's shadow answers the video's size.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(home, Uri.parse(videoUrl)), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(home, Uri.parse(videoUrl)), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");

        // Key "8" keeps this video's progress apart from other uploads.
        Result done = result(exec("Uploader", "startUpload", videoUrl, "8"));
        JSONObject uploaded = done.json().getJSONObject("data");
        assertEquals("videos", uploaded.getString("type"));
        // Unlike the image, which answered "ready", the video record stays "preparing" on the
        // server.
        assertEquals("preparing", server.mediaState(uploaded.getString("id")));
        // The server receives exactly the recorded bytes.
        assertArrayEquals(video, server.uploadedBytes(uploaded.getString("id")));
    }

    @Test
    public void failedUploadIsRetried() throws Exception {
        openYapp();
        Uri attachment = Images.shared(home, "attachment.png");
        Images.write(home, attachment);
        // No logIn has happened yet, so this first upload fails.
        Result failed = result(exec("Uploader", "startUpload", attachment.toString(), "7"));
        assertFalse(failed.ok());

        logIn();
        // After sign-in, a retry under a new key "8" sends the same file.
        Result done = result(exec("Uploader", "retryUpload", attachment.toString(), "8"));
        assertTrue(done.ok());
        String id = done.json().getJSONObject("data").getString("id");
        assertArrayEquals(bytes(attachment), server.uploadedBytes(id));
    }

    @Test
    public void uploadIsCanceled() throws Exception {
        openYapp();
        logIn();
        Uri attachment = Images.shared(home, "large.bin");
        // A 40,000,000-byte zero-filled file.
        byte[] data = new byte[40_000_000];
        try (OutputStream out = home.getContentResolver().openOutputStream(attachment)) {
            out.write(data);
        }
        String call;
        String id;
        // the bytes are about to go
        try (Hold upload = new Hold("/uploads/images/.*")) {
            call = exec("Uploader", "startUpload", attachment.toString(), "7");
            // Waits until both upload.waiting is set and the first resourceupdated event, which
            // carries the created record, has reached the page.
            waitFor(() -> { poll(); return upload.waiting && scripts.stream().anyMatch(s -> s.startsWith("cordova.fireWindowEvent('resourceupdated'")); });
            String first = scripts.stream().filter(s -> s.startsWith("cordova.fireWindowEvent('resourceupdated'")).findFirst().get();
            // The script embeds "{ detail: <json> }"; skipping the 10 characters of "{ detail: "
            // and stopping before the last brace leaves the JSON document.
            id = new JSONObject(first.substring(first.indexOf("{ detail: ") + 10, first.lastIndexOf('}'))).getJSONObject("data").getString("id");
            result(exec("YappBridge", "register", "uploader.cancelUpload:success:c1"));
            // The cancel names the upload by the record's id, passed as uploadTrackerKey.
            result(exec("YappBridge", "triggerEvent", "uploader.cancelUpload", new JSONObject().put("uploadTrackerKey", id), "c1"));
        }
        Result canceled = result(call);
        // The canceled upload answers a failure whose value is "Canceled".
        assertFalse(canceled.ok());
        assertEquals("Canceled", canceled.value);
        assertNotNull(bridgeEvent("uploader.cancelUpload:success:c1"));
        // the page hears that the resource errored, and the server never gets the file
        waitFor(() -> { poll(); return scripts.stream().anyMatch(s -> s.contains("\"state\":\"errored\"")); });
        // A null result shows that no bytes were stored under the record.
        assertNull(server.uploadedBytes(id));

        // a retry gets the same record, ready for a new upload, and sends the file
        Result retried = result(exec("Uploader", "retryUpload", attachment.toString(), "8"));
        assertTrue(retried.ok());
        // The retry reuses the canceled record rather than creating a new one.
        assertEquals(id, retried.json().getJSONObject("data").getString("id"));
        assertArrayEquals(data, server.uploadedBytes(id));
    }

    /**
     * Reads the whole content uri so that it can be compared with what the server stored.
     */
    private byte[] bytes(Uri uri) throws Exception {
        try (InputStream in = home.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }
}
