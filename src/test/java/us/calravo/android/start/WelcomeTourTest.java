/*
 * Walks the first-run tour that the home screen starts. Each page is found as the single resumed
 * fragment, and the test moves on by tapping the right end of the indicator and drawing frames.
 * Each of the two final buttons finishes the tour with a result code. Handed back to the home
 * screen, that code opens Add Yapp for one button and the auth screen at its log-in page for the
 * other. Last, the test checks that the first-run flag is stored false and that a fresh launch
 * starts nothing.
 */
package us.calravo.android.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.Navigation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.welcome.FourthWelcomeFragment;
import us.calravo.android.ui.welcome.SecondWelcomeFragment;
import us.calravo.android.ui.welcome.ThirdWelcomeFragment;
import us.calravo.android.ui.welcome.WelcomeFragment;
import us.calravo.android.ui.welcome.WelcomePagerActivity;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first start: the home screen opens the welcome tour, whose two buttons lead on; it is shown once. */
public class WelcomeTourTest extends AppTest {
    @Test
    public void firstRunTourPagesAndItsButtonsOpenAddYappAndLogIn() {
        Activity home = launch().get();
        // On first run, the tour is the first activity the home screen starts.
        Intent tourIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomePagerActivity.class.getName(), tourIntent.getComponent().getClassName());

        Activity tour = start(tourIntent).get();
        List<Class<?>> pages = new ArrayList<>();
        pages.add(currentPage(tour));
        // Three taps from the first page reach all four pages, and the list records each in the
        // order seen.
        for (int i = 0; i < 3; i++) {
            tapRightEnd(tour.findViewById(R.id.indicator));
            pages.add(currentPage(tour));
        }
        assertEquals(Arrays.asList(WelcomeFragment.class, SecondWelcomeFragment.class, ThirdWelcomeFragment.class,
                FourthWelcomeFragment.class), pages);

        tour.findViewById(R.id.tour_button_download_existing).performClick();
        assertTrue(tour.isFinishing());
        // The tour's result code goes back to home as if the tour had returned, and the home
        // screen picks the next screen from it.
        shadowOf(home).receiveResult(tourIntent, shadowOf(tour).getResultCode(), null);
        assertEquals(AddYappActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Starting the same intent again reaches the other button, and its result answers the same
        // request the home screen made.
        Activity tourAgain = start(tourIntent).get();
        tourAgain.findViewById(R.id.tour_button_sign_in).performClick();
        shadowOf(home).receiveResult(tourIntent, shadowOf(tourAgain).getResultCode(), null);
        Activity auth = startNext(home).get();
        assertEquals(R.id.logInFragment, Navigation.findNavController(auth, R.id.auth_nav_host_fragment).getCurrentDestination().getId());

        // The default is true, so false shows the flag was written. The next launch then starts no
        // tour.
        assertFalse(graph().sharedPreferences().getBoolean(YappCoreActivity.FIRST_RUN, true));
        assertNull(shadowOf(launch().get()).getNextStartedActivity());
    }

    /** The tour page the user sees: the one fragment of the pager that is resumed. */
    private static Class<?> currentPage(Activity tour) {
        Class<?> page = null;
        for (Fragment f : ((WelcomePagerActivity) tour).getSupportFragmentManager().getFragments()) {
            if (f.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                // At most one page may be resumed: a second one fails here. If none is resumed,
                // null is returned.
                assertNull(page);
                page = f.getClass();
            }
        }
        return page;
    }

    /**
     * Taps one pixel inside the right edge at mid-height, a down and an up 50 ms apart at the same
     * point. For a 1080-pixel-wide view, x is 1079.
     */
    private static void tapRightEnd(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() - 1, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the pager's scroll moves on as frames are drawn, which Robolectric doesn't do by itself
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A 1×1 bitmap is enough, because drawing runs the views' scroll step and the pixels
            // are thrown away.
            view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }
}
