/*
 * Exercises the home screen's yapp grid and its Cordova web view against the stub server. It
 * covers installing, applying deltas on refresh, uninstalling, opening a yapp behind its cover,
 * the request interceptors that answer the page from local data, sharing, and deep links. The
 * private helpers find a grid cell by yapp id among the visible children, build link intents
 * resolved through the manifest, fake WebResourceRequests for the client's shouldInterceptRequest,
 * and read response bodies. Native graphics mode gives decoded bitmaps their real sizes, which the
 * cover and splash checks rely on.
 */
package us.calravo.android.grid;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The yapp grid and the web view: list and delta, uninstall, open, share and deep links. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YappGridTest extends AppTest {

    @Test
    public void gridLoadsYappsAndAppliesTheDelta() throws Exception {
        // A previous run left Town Hall in yapp.db; this start is offline, so its assets fail to install.
        DatabaseHelper db = graph().databaseHelper();
        // The yapp and its installation are fetched from the running server and written to the
        // database before the server stops.
        db.insertYapp(graph().yappApiClient().getYapp("101"));
        db.insertInstallation(graph().yappApiClient().createInstallation("TOWNHALL"));
        server.stop();
        YappCoreActivity home;
        GridView grid;
        try {
            home = (YappCoreActivity) launch().get();
            grid = home.findViewById(R.id.yapps_grid);
            // Offline, the stored yapp gets a cell but its assets cannot install, so its retry
            // button shows.
            waitFor(() -> grid.getChildCount() == 1 && retry(grid, "101").getVisibility() == View.VISIBLE);
            // Pulled to refresh while offline, the grid stops refreshing once the delta fails.
            SwipeRefreshLayout pull = home.findViewById(R.id.refreshable_grid);
            pull.setRefreshing(true);
            // setRefreshing does not call the refresh listener, so onRefresh is called by hand.
            home.onRefresh();
            waitFor(() -> !pull.isRefreshing());
        } finally {
            // Restarted in finally so a failed wait cannot leave the server down.
            server.start();
        }
        retry(grid, "101").performClick();
        // With the server back, retry hides its button, and the install runs until the thumbnail
        // replaces the progress bar.
        assertEquals(View.INVISIBLE, retry(grid, "101").getVisibility());
        waitFor(() -> thumbShown(grid, "101"));

        // Elsewhere Garden Club is added and Town Hall edited; pull to refresh. Garden Club's splash comes
        // last: until then its cell shows the progress of the rest.
        try (Hold splash = new Hold("/assets/102/1/splash.png")) {
            // Adds yapp 102 and bumps 101's version on the server, so one refresh carries both an
            // addition and an edit.
            graph().yappApiClient().createInstallation("GARDEN");
            server.touchYapp("101");
            home.onRefresh();
            // The thumbnail's own event leaves the bar as it is: it shows 40 or, with the thumbnail, 60.
            waitFor(() -> {
                ProgressBar progress = grid.getChildCount() == 2 ? cell(grid, "102").findViewById(R.id.yapp_progress) : null;
                return progress != null && graph().store().getYappById("102").yappProgress.getCombinedProgress(100) == 60
                        && progress.getVisibility() == View.VISIBLE && progress.getProgress() >= 40;
            });
        }
        // Once the held splash is released, the edit lands as version 4 and the new yapp finishes,
        // and the database keeps it.
        waitFor(() -> graph().store().getYappById("101").getVersion() == 4 && thumbShown(grid, "102"));
        assertTrue(db.hasYapp("102"));

        // Garden Club opened: its theme's font stylesheet comes from the cache as the server sends it, the font inline.
        int garden = ((Yapp) grid.getItemAtPosition(0)).getId().equals("102") ? 0 : 1;
        grid.performItemClick(grid.getChildAt(garden), garden, grid.getItemIdAtPosition(garden));
        SystemWebView web = home.findViewById(R.id.web_view_content);
        waitFor(() -> "https://yappassets.localhost/yapps/102".equals(shadowOf(web).getLastLoadedUrl()));
        // The web view's client answers the cache-scheme stylesheet request. Its answer must
        // match, byte for byte, what the server serves over https, with the font inlined as a data
        // URL.
        String fonts = body(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("yappassetcache://localhost:8443/assets/102/1/fonts.css")));
        try (InputStream served = new URL("https://localhost:8443/assets/102/1/fonts.css").openStream()) {
            assertTrue(fonts.contains("url(\"data:font/ttf;base64,") && fonts.equals(new String(served.readAllBytes(), StandardCharsets.UTF_8)));
        }

        // Elsewhere Garden Club is removed.
        graph().yappApiClient().deleteInstallation("102");
        // After the refresh only one cell is left, and the database has dropped the removed yapp.
        home.onRefresh();
        waitFor(() -> grid.getChildCount() == 1);
        assertFalse(db.hasYapp("102"));
    }

    @Test
    public void longPressUninstalls() throws Exception {
        graph().yappApiClient().createInstallation("TOWNHALL");
        YappCoreActivity home = (YappCoreActivity) launch().get();
        GridView grid = home.findViewById(R.id.yapps_grid);
        waitFor(() -> grid.getChildCount() == 1 && graph().store().getYappById("101").isDoneInstalling());
        Yapp yapp = graph().store().getYappById("101");
        // The blueprint's cache key is taken while the yapp still exists, so the test can check
        // after uninstall that the file is gone.
        String blueprintKey = AssetFileCache.keyForUrl(yapp.getBlueprintUrl());
        assertTrue(graph().assetFileCache().contains(blueprintKey));

        // The long-click listener is called directly; the first item of the dialog's list then
        // uninstalls.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);

        // Uninstall empties the grid, the server's installs for this client, the database, the
        // asset cache and the splash file; the cache is waited for rather than checked once.
        waitFor(() -> home.findViewById(R.id.refreshable_empty_message).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptySet(), server.installedYappIds(graph().session().getClientId()));
        assertFalse(graph().databaseHelper().hasYapp("101"));
        waitFor(() -> !graph().assetFileCache().contains(blueprintKey));
        assertFalse(graph().splashCache().getFile(SplashCache.keyForUrl(yapp.getSplashImageUrl())).exists());
    }

    @Test
    public void opensAYappServedFromLocalData() throws Exception {
        graph().yappApiClient().createInstallation("TOWNHALL");
        YappCoreActivity home = (YappCoreActivity) launch().get();
        SystemWebView web = home.findViewById(R.id.web_view_content);
        ViewFlipper flipper = home.findViewById(R.id.flipper);

        openFromGrid(home);
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        // The cover is shown while the page loads; its image decodes at 360 pixels wide.
        assertEquals(360, ((BitmapDrawable) ((ImageView) cover.findViewById(R.id.cover)).getDrawable()).getBitmap().getWidth());
        assertEquals("https://yappassets.localhost/yapps/101", shadowOf(web).getLastLoadedUrl());
        // Advancing the main looper 2700 ms passes the cover's time, so the flipper shows the web
        // view and the cover closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertEquals(1, flipper.getDisplayedChild());
        assertFalse(cover.isShowing());

        // The page's requests, answered by the interceptors from local data.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The main-frame request returns the page with its theme linked through the cache scheme
        // and an inline config script.
        String index = body(client.shouldInterceptRequest(web, request("https://yappassets.localhost/yapps/101")));
        assertTrue(index, index.contains("href=\"yappassetcache://localhost:8443/assets/101/3/theme.css\""));
        assertTrue(index, index.contains("<script>\n  var config"));
        // Pulls the content of the environment meta tag, which is URL-encoded JSON whose tenant
        // names the app.
        String config = index.replaceFirst("(?s).*environment\" content=\"([^\"]*)\".*", "$1");
        assertEquals("Calravo", new JSONObject(URLDecoder.decode(config, "UTF-8")).getJSONObject("yapp").getJSONObject("tenant").getString("yappName"));

        // The yappapi scheme answers with the yapp's JSON, whose blueprint URI points back into
        // the cache scheme; the splash scheme serves a PNG 640 pixels high.
        JSONObject yappJson = new JSONObject(body(client.shouldInterceptRequest(web, request("yappapi://localhost/api/mobile/v7/yapps/101"))));
        String blueprintUri = yappJson.getJSONObject("meta").getString("blueprint-uri");
        assertEquals("yappassetcache://localhost:8443/assets/101/3/blueprint.json", blueprintUri);
        assertTrue(new JSONObject(body(client.shouldInterceptRequest(web, request(blueprintUri)))).has("blueprints"));
        assertEquals(640, BitmapFactory.decodeStream(client.shouldInterceptRequest(web, request("yappsplash://localhost/101.png")).getData()).getHeight());

        // A profile image, cached by ImageCache from the image domain.
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
        graph().profileStore().refresh();
        WebResourceRequest image = request("https://localhost:8443/uploads/images/img-2001?w=200&h=200&yapp-context=profile");
        byte[] profilePng = Files.readAllBytes(Paths.get("stubs/server/data/assets/profile.png"));
        waitFor(() -> Arrays.equals(profilePng, bytes(client.shouldInterceptRequest(web, image))));

        // A newer version: the prompt reloads the yapp.
        server.touchYapp("101");
        home.onRefresh();
        // Waits for a new dialog other than the cover, the update prompt, whose positive button
        // applies the pending update.
        waitFor(() -> ShadowDialog.getLatestDialog() != cover && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        Yapp yapp = graph().store().getYappById("101");
        assertTrue(yapp.hasPendingUpdate());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(yapp.hasPendingUpdate());

        // Back, as the page's back button asks Cordova to exit.
        web.getCordovaWebView().getPluginManager().exec("CoreAndroid", "exitApp", "back", "[]");
        idle();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("https://yappassets.localhost/blank.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void opensAYappAfterTheScreenIsRecreatedDuringTheCover() throws Exception {
        graph().yappApiClient().createInstallation("TOWNHALL");
        ActivityController<? extends android.app.Activity> controller = launch();
        // The activity is recreated while the first cover is still up, and the yapp is tapped
        // again in the new instance.
        openFromGrid((YappCoreActivity) controller.get());
        controller.recreate();
        YappCoreActivity home = (YappCoreActivity) controller.get();
        ViewFlipper flipper = home.findViewById(R.id.flipper);
        tapFirstYapp(home);
        // Each poll advances the looper 100 ms so the new cover's timer can run out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return flipper.getDisplayedChild() == 1;
        });
        // the first screen's cover time ends without it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
    }

    @Test
    public void sharesTheOpenYapp() throws Exception {
        graph().yappApiClient().createInstallation("TOWNHALL");
        YappCoreActivity home = (YappCoreActivity) launch().get();
        SystemWebView web = home.findViewById(R.id.web_view_content);
        openFromGrid(home);

        // The page's share event for yapp 101 starts a chooser around a send intent holding the
        // yapp's name and install link.
        web.getCordovaWebView().getPluginManager().exec("YappBridge", "triggerEvent", "share", "[\"shareButtonClicked\",{\"yappId\":\"101\"}]");
        idle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out Town Hall: https://localhost:8443/TOWNHALL", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("An app was shared with you", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Once signed in, the same share puts the signed-in user's name in the subject.
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
        web.getCordovaWebView().getPluginManager().exec("YappBridge", "triggerEvent", "share", "[\"shareButtonClicked\",{\"yappId\":\"101\"}]");
        idle();
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Alice shared an app with you", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deepLinksInstallOpenAndRoute() throws Exception {
        // The install link starts the home screen, which installs the yapp for this client, shows
        // a toast and clears the install referrer flag. The flag defaults to true, so only a
        // stored false passes.
        ActivityController<? extends android.app.Activity> controller = start(link("calravo://install/TOWNHALL"));
        YappCoreActivity home = (YappCoreActivity) controller.get();
        String client = graph().session().getClientId();
        waitFor(() -> server.installedYappIds(client).contains("101") && "App added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(graph().sharedPreferences().getBoolean(YappCoreActivity.NEEDS_INSTALL_REFERRER_CHECK, true));

        // A known token on the install domain opens the yapp.
        SystemWebView web = home.findViewById(R.id.web_view_content);
        // Waits for the install to finish before sending the link, then advances the looper past
        // the cover.
        waitFor(() -> graph().store().getYappById("101").isDoneInstalling());
        controller.newIntent(link("https://install.localhost/TOWNHALL"));
        waitFor(() -> "https://yappassets.localhost/yapps/101".equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));

        // A push notification's page.
        controller.newIntent(link("calravo://broadcasts/7e1d-00aa"));
        waitFor(() -> "https://yappassets.localhost/yapps/101/pages/1011".equals(shadowOf(web).getLastLoadedUrl()));

        // An unknown token on the applinks domain installs; a private yapp opens the add-yapp screen.
        controller.newIntent(link("https://links.localhost/BOARD"));
        Intent[] addYapp = new Intent[1];
        waitFor(() -> {
            // Drains every started intent, since others may come before the add-yapp screen, and
            // keeps the one for AddYappActivity.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(AddYappActivity.class.getName())) addYapp[0] = next;
            }
            return addYapp[0] != null;
        });
        // The private yapp's install failure is passed to that screen, carrying the yapp's name.
        assertEquals("Board Room", ((PrivateAppInstallFailed) addYapp[0].getSerializableExtra("InstallFailedException")).appName);

        // Once allowed, the confirmed-email link installs the remembered private yapp.
        graph().session().updateWithJson(graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password"));
        controller.newIntent(link("calravo://confirmed_email"));
        // Installs are checked here under the signed-in email, where earlier checks used the
        // client id.
        waitFor(() -> server.installedYappIds("alice@example.com").contains("103"));

        // The legacy install referrer broadcast sends an install link.
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "/GARDEN"));
        idle();
        // The referrer's path becomes an install link started from the app; delivered to the
        // screen, it installs yapp 102.
        Intent referred = shadowOf(app()).getNextStartedActivity();
        assertEquals("calravo://install/GARDEN", referred.getDataString());
        controller.newIntent(link(referred.getDataString()));
        waitFor(() -> server.installedYappIds("alice@example.com").contains("102"));
    }

    /** Taps the grid's first yapp once installed and waits for the cover. */
    private static void openFromGrid(YappCoreActivity home) {
        // Waits on the last loaded URL, the first sign that the yapp is opening.
        tapFirstYapp(home);
        SystemWebView web = home.findViewById(R.id.web_view_content);
        waitFor(() -> "https://yappassets.localhost/yapps/101".equals(shadowOf(web).getLastLoadedUrl()));
    }

    private static View cell(GridView grid, String yappId) {
        // Child i shows adapter position firstVisiblePosition + i; with first visible 4, child 1
        // is item 5. A missing id throws AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((Yapp) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).getId().equals(yappId)) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell for " + yappId);
    }

    private static Button retry(GridView grid, String yappId) {
        return cell(grid, yappId).findViewById(R.id.retry_install_button);
    }

    /** The cell shows the yapp's thumbnail, its progress bar gone. */
    private static boolean thumbShown(GridView grid, String yappId) {
        Yapp yapp = graph().store().getYappById(yappId);
        ImageView image = cell(grid, yappId).findViewById(R.id.yapp_cover_image);
        // The drawable's bitmap must be the same object as the stored thumbnail, not merely some
        // image, and the progress bar must be gone.
        return yapp.thumbnail != null && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() == yapp.thumbnail
                && cell(grid, yappId).findViewById(R.id.yapp_progress).getVisibility() == View.GONE;
    }

    /** A link as the system hands it to the activity its manifest filter names. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the link through the package manager as the system would. A link that no
        // manifest filter matches fails with the URI as the message, and a match is made explicit.
        ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(uri, target);
        return intent.setClassName(app(), target.activityInfo.name);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            // Only yapp page URLs count as main frame; every request is a GET with no headers.
            @Override public boolean isForMainFrame() { return url.startsWith("https://yappassets.localhost/yapps/"); }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String body(WebResourceResponse response) {
        // Any status other than 200 fails the test; the body is decoded as UTF-8.
        assertEquals(200, response.getStatusCode());
        return new String(bytes(response), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(WebResourceResponse response) {
        // A null response gives null, so polls that compare bytes with Arrays.equals stay false
        // until an answer exists. An IOException becomes an AssertionError.
        if (response == null) return null;
        try (InputStream in = response.getData()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
