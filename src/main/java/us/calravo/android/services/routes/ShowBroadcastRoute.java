/*
 * Opens the yapp page that a push notification points to. The first path segment is looked up in
 * the Store as a notification id, and the JSON found is turned into a path for ShowYappPageRoute.
 * When the notification is not found, a dialog says the item is no longer available.
 */
package us.calravo.android.services.routes;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.dagger.ForApplication;
import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.dialogs.SimpleDialog;

public class ShowBroadcastRoute implements YappRoute {
    Store store;
    Context context;
    YappHost yappHost;
    ShowYappPageRoute showYappPageRoute;

    @Inject
    public ShowBroadcastRoute(@ForApplication Context context, Store store, YappHost yappHost, ShowYappPageRoute showYappPageRoute) {
        this.store = store;
        this.context = context;
        this.yappHost = yappHost;
        this.showYappPageRoute = showYappPageRoute;
    }

    @Override
    public void handle(List<String> path) {
        String notificationId = path.get(0);
        store.getPushNotification(notificationId, new Store.GetPushNotificationListener() {
            @Override
            public void onPushNotificationNotFound() {
                SimpleDialog dialog = new SimpleDialog("The item this " +
                        "notification was for is no longer available. It" +
                        " may have been removed by the owner.");
                dialog.show();
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // The JSON must hold data.relationships with yapp, page and post objects. Any
                    // missing key makes getJSONObject or getString throw JSONException, which is
                    // only logged, so nothing is shown.
                    jsonObject = jsonObject.getJSONObject("data").getJSONObject("relationships");
                    String yappId = jsonObject.getJSONObject("yapp").getJSONObject("data").getString("id");
                    String pageId = jsonObject.getJSONObject("page").getJSONObject("data").getString("id");
                    JSONObject broadcastObject = jsonObject.getJSONObject("post").optJSONObject("data");
                    // Only the post's data is optional. For yapp Y1, page P2 and post B3 the path
                    // is /yapps/Y1/pages/P2/posts/B3, and with no post data it is
                    // /yapps/Y1/pages/P2.
                    String broadcastPath = String.format("/yapps/%s/pages/%s%s",
                            yappId,
                            pageId,
                            (broadcastObject != null)? String.format("/posts/%s", broadcastObject.optString("id")): "");
                    showYappPageRoute.showYapp(yappId, broadcastPath);
                } catch (JSONException e) {
                    Timber.e(e);
                }

            }
        });
    }

}
