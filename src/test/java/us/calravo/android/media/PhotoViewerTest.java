/*
 * Opens the photo viewer from the web page through its `PhotoViewer` plugin command and drives it
 * as a user would. In turn, the test pages to the requested image, zooms it with a double tap,
 * saves it to the gallery and shares it. Finally it closes the viewer and checks that the page
 * heard about the close. The test finds the viewer fragment by polling the home activity's
 * fragment manager, then reaches each page's image through the pager's child fragments. The
 * helpers at the end synthesise taps, read the image's scale from its matrix and move the main
 * looper's clock forward while the image loader answers.
 */
package us.calravo.android.media;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import us.calravo.android.R;
import us.calravo.android.photoviewer.PhotoViewerFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewerTest extends MediaPage {
    @Test
    public void pagesZoomsSavesSharesAndTellsThePageOnClose() throws Exception {
        openYapp();
        // `show` with no images fails instead of opening an empty viewer.
        assertFalse(result(exec("PhotoViewer", "show", new JSONArray())).ok());
        String image = "https://localhost:" + server.port() + "/uploads/images/img-2001";
        // Three URLs, with the second passed as the one to open first, so the pager must start on
        // index 1.
        exec("PhotoViewer", "show", new JSONArray().put(image + "?w=1").put(image + "?w=2").put(image + "?w=3"), image + "?w=2");
        // One-element array so the polling lambda can assign the found fragment.
        PhotoViewerFragment[] viewer = new PhotoViewerFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof PhotoViewerFragment) viewer[0] = (PhotoViewerFragment) f;
            }
            return viewer[0] != null && viewer[0].getDialog() != null && viewer[0].getDialog().isShowing();
        });
        Dialog dialog = viewer[0].getDialog();
        ViewPager pager = dialog.findViewById(R.id.photo_viewer_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // `FragmentPagerAdapter` tags its pages `android:switcher:<pager id>:<position>`, which is
        // how page 1's fragment is found here.
        ImageView photo = viewer[0].getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1")
                .getView().findViewById(R.id.photo_view_fragment_image_view);
        waitFor(() -> photo.getDrawable() != null);
        // The single tap gives the fitted scale as a baseline; the two taps that follow, 100 ms
        // apart, form a double tap that must zoom in.
        tap(photo, 0);
        float fitted = scale(photo);
        tap(photo, 0);
        tap(photo, 100);
        assertTrue(scale(photo) > fitted);

        dialog.findViewById(R.id.menu_item_download).performClick();
        waitFor(() -> later() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image saved to device", ShadowToast.getTextOfLatestToast());
        // Saving inserts into the external images collection under DCIM.
        ShadowContentResolver.InsertStatement saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals(Environment.DIRECTORY_DCIM, saved.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        dialog.findViewById(R.id.menu_item_share).performClick();
        waitFor(() -> later() && shadowOf(home).peekNextStartedActivity() != null);
        // The started activity's `EXTRA_INTENT` is itself a wrapper, so the send intent sits two
        // levels deep.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image goes out as a file-provider URI, and its content must decode as a
        // bitmap.
        assertEquals("us.calravo.fileprovider", shared.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(home.getContentResolver().openInputStream(shared)));

        dialog.onBackPressed();
        poll();
        assertFalse(dialog.isShowing());
        // Closing the viewer must fire `closingPhotoViewer` as a document event in the page.
        assertTrue(scripts.contains("cordova.fireDocumentEvent('closingPhotoViewer');"));
    }

    /**
     * Down and up at the same point, 10 ms apart; `after` shifts both event times so that
     * successive taps can be spaced as a double tap.
     */
    private static void tap(View view, long after) {
        long t = SystemClock.uptimeMillis() + after;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        idle();
    }

    /**
     * Reads the horizontal scale from the 3x3 image matrix, which rises when the image is zoomed.
     */
    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Lets the main looper's clock move on (the image loader hands out its answers in batches after a delay). */
    private static boolean later() {
        // Always returns true, so it can sit in a `waitFor` condition with `&&` and push the clock
        // on by 200 ms on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }
}
