package us.calravo.android.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Test;

import timber.log.Timber;
import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Opening a yapp from the home screen asks for the notification permission; the answer reaches the app. */
public class NotificationPermissionTest extends AppTest {
    /** The app's log: the permission callback's only effect is its line there. */
    private final List<String> log = new ArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only INFO lines are kept.
            if (priority == Log.INFO) log.add(message);
        }
    };

    /**
     * Timber's trees are static, so this one is removed after each test or it would keep
     * collecting in later ones.
     */
    @After
    public void uproot() {
        Timber.uproot(tree);
    }

    @Test
    public void openingAYappAsksAndTakesEitherAnswer() throws Exception {
        Timber.plant(tree);
        graph().yappApiClient().createInstallation("TOWNHALL");
        YappCoreActivity home = (YappCoreActivity) launch().get();
        // Clears the welcome tour that the first launch starts.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        open(home);
        answer(home, PackageManager.PERMISSION_DENIED);
        assertTrue(log.contains("Received notification permission result: false"));

        exit(home);
        open(home);
        // Granted before answering, so any check the app makes afterwards finds it granted too.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertTrue(log.contains("Received notification permission result: true"));

        exit(home);
        open(home);
        // Once granted, opening a yapp must ask nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Taps the yapp's cell and waits past its splash cover until the web view shows. */
    private static void open(YappCoreActivity home) {
        tapFirstYapp(home);
        ViewFlipper flipper = home.findViewById(R.id.flipper);
        waitFor(() -> {
            // The splash cover moves on only as the looper's clock runs, 200 ms per round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return flipper.getDisplayedChild() == 1;
        });
    }

    /** Back to the grid, as the page's back button asks Cordova to exit. */
    private static void exit(YappCoreActivity home) {
        SystemWebView web = home.findViewById(R.id.web_view_content);
        // "back" is the callback id, and the empty JSON array gives no arguments.
        web.getCordovaWebView().getPluginManager().exec("CoreAndroid", "exitApp", "back", "[]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the system's permission prompt that the home screen started, as its result comes back. */
    private static void answer(YappCoreActivity home, int result) {
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, asked);
        // The result carries the names and grant codes in the same order, as the system prompt
        // returns them.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        // Delivers the permission callback.
        idle();
    }
}
