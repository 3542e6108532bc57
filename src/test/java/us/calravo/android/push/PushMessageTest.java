/*
 * Installs a yapp through the store, then feeds push messages straight into the messaging service
 * and checks which become notifications. The first two pushes, one for app 102 and one carrying
 * another client id, give no notification, while the two matching the installed app and the
 * session's client id each give one. Each notification uses the service's channel, is keyed by the
 * absolute hash of its broadcast id, and carries that id in its tap intent, which routes the home
 * screen to the broadcast's post page.
 */
package us.calravo.android.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.data.Store;
import us.calravo.android.fcm.FcmIntentService;
import us.calravo.android.models.Yapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTest {
    @Test
    public void pushForInstalledYappOpensItsBroadcastPage() {
        ActivityController<? extends Activity> home = launch();
        Yapp[] added = new Yapp[1];
        // Every listener path but onYappAdded fails the test, so the install must succeed; the
        // added yapp goes into a one-element array because the anonymous class can only change the
        // contents of a captured variable.
        graph().store().addYappWithYappToken("TOWNHALL", new Store.AddYappListener() {
            public void onError(Exception error) { throw new AssertionError(error); }
            public void onYappInstallFailed(String title, String message) { throw new AssertionError(title); }
            public void onAlreadyInstalled() { throw new AssertionError(); }
            public void onYappInstallBlocked(PrivateAppInstallFailed error) { throw new AssertionError(error); }
            public void onYappAdded(Yapp yapp, List<Yapp> allYapps) { added[0] = yapp; }
        });
        waitFor(() -> added[0] != null);

        // The service is built and created by Robolectric and its handler called directly, without
        // any delivery from Firebase.
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class).create().get();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(push("5f3c2a", "102", null));
        service.onMessageReceived(push("5f3c2a", "101", "someone-else"));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(push("7e1d-00aa", "101", graph().session().clientId));
        service.onMessageReceived(push("5f3c2a", "101", graph().session().clientId));
        // The two pushes have distinct broadcast ids, so they give two notifications rather than
        // one replacing the other.
        assertEquals(2, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(FcmIntentService.CHANNEL_ID, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(FcmIntentService.CHANNEL_ID));
        // Each notification's tap carries its own broadcast.
        assertEquals("7e1d-00aa", shadowOf(shadowOf(manager).getNotification(Math.abs("7e1d-00aa".hashCode())).contentIntent)
                .getSavedIntent().getStringExtra("us.calravo.bid"));
        // A notification is found by the absolute value of its broadcast id's hashCode, used as
        // the notification id.
        Intent tap = shadowOf(shadowOf(manager).getNotification(Math.abs("5f3c2a".hashCode())).contentIntent).getSavedIntent();
        assertEquals("5f3c2a", tap.getStringExtra("us.calravo.bid"));

        // Delivering the tap intent to the running home activity as a new intent opens the yapp at
        // the broadcast's post page, which the web view loads asynchronously.
        home.newIntent(tap);
        WebView webView = home.get().findViewById(R.id.web_view_content);
        waitFor(() -> "https://yappassets.localhost/yapps/101/pages/1012/posts/9001".equals(shadowOf(webView).getLastLoadedUrl()));
    }

    /**
     * Builds a message from a data bundle with the keys the service reads; client_id is left out
     * entirely when null.
     */
    private static RemoteMessage push(String bid, String appId, String clientId) {
        Bundle bundle = new Bundle();
        bundle.putString("bid", bid);
        bundle.putString("message", "New post in Town Hall");
        bundle.putString("app_id", appId);
        if (clientId != null) bundle.putString("client_id", clientId);
        return new RemoteMessage(bundle);
    }
}
