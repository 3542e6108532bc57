/*
 * Shows a yapp and can move its web view to a path. handle reads a yapp id and an optional path
 * from the route segments. The id overload waits for the Store to finish loading yapps and then
 * looks the yapp up. The Yapp overload installs the yapp's assets, shows its cover on the
 * activity, then navigates, running the last two steps on the UI thread.
 */
package us.calravo.android.services.routes;

import bolts.Task;

import java.util.List;

import javax.inject.Inject;

import us.calravo.android.dagger.PerActivity;
import us.calravo.android.data.Store;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.yappcore.YappCoreActivity;

public class ShowYappPageRoute implements YappRoute {
    private final YappHost yappHost;
    private final Store store;
    private final YappCoreActivity activity;

    @Inject
    public ShowYappPageRoute(YappHost yappHost, Store store, @PerActivity YappCoreActivity activity) {
        this.yappHost = yappHost;
        this.store = store;
        this.activity = activity;
    }

    @Override
    public void handle(List<String> path) {
        String yappId = path.get(0);
        String yappPath = null;
        // For a path of [Y1, /pages/P2], yapp Y1 is shown at /pages/P2. A one-element path leaves
        // yappPath null, which selects the navigateWebView overload that takes no path.
        if (path.size() >= 2) {
            yappPath = path.get(1);
        }

        showYapp(yappId, yappPath);
    }

    public void showYapp(Yapp yapp) {
        showYapp(yapp, null);
    }

    public void showYapp(String yappId, String path) {
        store.onYappsLoaded().onSuccess(task -> {
            Yapp yapp = store.getYappById(yappId);
            // An unknown id is silently ignored, and nothing is shown.
            if (yapp != null) {
                showYapp(yapp, path);
            }
            return null;
        });
    }

    public void showYapp(Yapp yapp, String path) {
        store.getYappAssetsManager().installYappWithTasks(yapp)
                .thenComposeAsync(installedYapp -> {
                    return activity.showYappCover(installedYapp);
                }, Task.UI_THREAD_EXECUTOR)
                .thenApplyAsync(shownYapp -> {
                    if (path != null) {
                        // Navigates with the yapp passed in, not the shownYapp returned by the
                        // previous stage.
                        activity.navigateWebView(yapp, path);
                    } else {
                        activity.navigateWebView(yapp);
                    }
                    return shownYapp;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
