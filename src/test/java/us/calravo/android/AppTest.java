package us.calravo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.calravo.android.dagger.ApplicationComponent;
import us.calravo.android.models.Yapp;
import us.calravo.stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app under Robolectric as Android starts it, against the stand-in API server on
 * the port that the app's api_domain names (started once per test JVM, its state seeded anew per test).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    /**
     * Each Robolectric sandbox (one per configuration) has its own copy of this class, but the server's class is
     * loaded once (see AppTestRunner): the one server is kept in the JVM's properties.
     */
    @Before
    public void startServer() {
        if (server == null) {
            server = (ApiServer) System.getProperties().get("stubserver.listening");
        }
        // First test in this JVM: bind the port and publish the instance so the other sandboxes
        // reuse it.
        if (server == null) {
            // The port must match the app's api_domain. Without the stubserver.keystore property,
            // Paths.get receives null and throws.
            server = new ApiServer(8443, Paths.get(System.getProperty("stubserver.keystore")));
            server.start();
            System.getProperties().put("stubserver.listening", server);
        }
        // Every test starts from the seeded state, whichever tests ran before it.
        server.reset();
    }

    protected static YappCoreApplication app() {
        return (YappCoreApplication) RuntimeEnvironment.getApplication();
    }

    protected static ApplicationComponent graph() {
        return app().getAppComponent();
    }

    /** Starts the manifest's launcher activity through its lifecycle to resumed. */
    protected static ActivityController<? extends Activity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity that an intent names (as the system would for startActivity) to resumed. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The intent must be explicit, since an implicit one has no component and fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume to visible. idle() then
            // runs what that posted to the main looper.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last, through its lifecycle to resumed. */
    protected static ActivityController<? extends Activity> startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // fail throws, so start is never reached with a null intent.
        if (next == null) fail("no activity was started");
        return start(next);
    }

    /** Waits for the grid's first yapp to finish installing, then taps it. */
    protected static void tapFirstYapp(Activity home) {
        GridView grid = home.findViewById(R.id.yapps_grid);
        // The grid has children only after layout, and installing finishes in the background, so
        // this polls instead of checking once.
        waitFor(() -> grid.getChildCount() > 0 && ((Yapp) grid.getItemAtPosition(0)).isDoneInstalling());
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    }

    /** Until closed, the app's connections to paths that match wait before they connect; {@code waiting} tells that one does. */
    protected static final class Hold implements AutoCloseable {
        private final ProxySelector direct = ProxySelector.getDefault();
        /**
         * A count of one: a single countDown releases every held connection at once.
         */
        private final CountDownLatch open = new CountDownLatch(1);
        public volatile boolean waiting;

        public Hold(String pathPattern) {
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // select runs on the connecting thread, so the await blocks that connection
                    // only, never the test thread.
                    if (uri.getPath().matches(pathPattern)) {
                        // Set before waiting, so the test can tell that a connection has reached
                        // the hold.
                        waiting = true;
                        try {
                            open.await();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                    // Delegates to the selector in place when the Hold was made, so connections
                    // are routed as before.
                    return direct.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        }

        @Override
        public void close() {
            // Releases the held connections first. After the selector is restored, new connections
            // no longer pass through this one.
            open.countDown();
            ProxySelector.setDefault(direct);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work (network, database) goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives the condition at most 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // A 20 ms pause lets background threads run between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
