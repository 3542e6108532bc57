/*
 * Resizes an image given by URI and writes it as a JPEG into a new temporary file, then reports
 * that file's content URI and the bitmap's final size back to JavaScript. execute reads the
 * "resize" arguments on the calling thread, and runResizeImage moves the work onto Cordova's
 * thread pool. resizeImage then chains buildOutputUri, ImageResize.resize and writeImage, and
 * answers the callback with either success or an IO_EXCEPTION result carrying an empty object.
 */
package us.calravo.android.plugin;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.util.IOUtils;
import us.calravo.android.util.ImageResize;
import us.calravo.android.util.JSONHelper;

public class ImageResizerPlugin extends CordovaPlugin {
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress accepts.
     */
    private static final int QUALITY = 75;

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("resize")) {
            // A missing or mistyped key makes getJSONObject, getInt or getBoolean throw
            // JSONException out of execute, before any background work is queued.
            JSONObject imageData = args.getJSONObject(0);
            final String uriString = JSONHelper.getString(imageData, "uri");
            final int width = imageData.getInt("width");
            final int height = imageData.getInt("height");
            final boolean crop = imageData.getBoolean("crop");
            runResizeImage(Uri.parse(uriString), width, height, crop, callbackContext);
            return true;
        } else {
            return false;
        }
    }
    private void runResizeImage(
            final Uri sourceImageUri,
            final int width,
            final int height,
            final boolean crop,
            final CallbackContext callbackContext
    ) {
        // The activity is captured on the calling thread and is used only as a Context for the
        // content resolver, the temp directory and the FileProvider.
        final Context context = cordova.getActivity();
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                resizeImage(context, sourceImageUri, width, height, crop, callbackContext);
            }
        });
    }

    private static void resizeImage(
            Context context,
            Uri sourceImageUri,
            int width,
            int height,
            boolean crop,
            CallbackContext callbackContext
    ) {
        // Declared outside the try so the finally block can recycle the bitmap whether writing
        // succeeds or fails; it stays null if resize throws.
        Bitmap image = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            // The output URI is built before any decoding, so a failure to obtain the temp file
            // ends the call without reading the source image.
            Uri outputUri = buildOutputUri(context);

            image = ImageResize.resize(contentResolver, sourceImageUri, width, height, crop);

            writeImage(contentResolver, outputUri, image);

            JSONObject resultObject = new JSONObject();
            resultObject.put("uri", outputUri.toString());
            // The reported size is taken from the bitmap that resize returned, not from the
            // requested width and height.
            resultObject.put("width", image.getWidth());
            resultObject.put("height", image.getHeight());
            callbackContext.success(resultObject);
        } catch (IOException e) {
            Log.w("Error resizing image", e);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.IO_EXCEPTION, new JSONObject()));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.IO_EXCEPTION, new JSONObject()));
        } finally {
            if (image != null) {
                image.recycle();
            }
        }
    }

    private static Uri buildOutputUri(Context context) throws IOException {
        String authority = "us.calravo.fileprovider";
        // The file name is the current time in milliseconds followed by .jpg, inside the directory
        // returned by IOUtils.getTempDirectory.
        File uploadFile = new File(IOUtils.getTempDirectory(context), System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException unless the file lies under a path that the
        // provider registered for this authority is configured to share.
        return FileProvider.getUriForFile(context, authority, uploadFile);
    }

    private static void writeImage(
            ContentResolver contentResolver,
            Uri outputUri,
            Bitmap image
    ) throws IOException {
        OutputStream outputStream = contentResolver.openOutputStream(outputUri);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, QUALITY, outputStream);
        } finally {
            outputStream.close();
        }
    }
}
