package us.calravo.android.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.data.Session;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.util.App;
import us.calravo.android.util.ImageLoader;

/**
 * Receives FCM pushes and token refreshes, and posts them on the single CHANNEL_ID channel. The db
 * and session fields are filled by injection in onCreate, before any callback reads them.
 */
public class FcmIntentService extends FirebaseMessagingService {
    public static final String TAG = "FcmIntentService";

    public static final String CHANNEL_ID = "YappChannel";

    @Inject
    DatabaseHelper db;

    @Inject
    Session session;

    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        ((YappCoreApplication)getApplication()).getAppComponent().inject(this);
        super.onCreate();
        // The channel must exist before the first notify on API 26+, because a notification posted
        // to an unknown channel is not shown there.
        createNotificationChannel();
    }

    @Override
    public void onNewToken(final String token) {
        Timber.tag(TAG).d("Refreshed token: " + token);
        // A token refresh can arrive before any message, so the channel is created here too.
        // Creating an existing channel again only updates its name and description.
        createNotificationChannel();

        // Offline refreshes are skipped, not queued. The new token is only sent once
        // ensureRegistration runs again, for example from FcmSetup.performSetup.
        if (App.isConnected(this)) {
            FcmUtils.ensureRegistration(getApplicationContext(), token);
        }
    }

    /**
     * CHANNEL_ID must stay stable. Changing it makes a new channel, and any settings the user
     * chose for the old one are lost.
     */
    private void createNotificationChannel() {
        // Create the default notification channel, but only on API 26+ (Oreo) because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.setDescription(description);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            Timber.tag(TAG).d("Created notification channel %s with importance %d", channelName, importance);
        }
    }

    /**
     * Handles incoming push notifications.
     *
     * @param message The message that was received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Timber.tag(TAG).i("My registration id: %s", FcmUtils.getStoredRegistrationId(getApplicationContext()));
        Map<String, String> data = message.getData();
        String bid = data.get("bid");
        String imageUrl = data.get("image_url");
        String appId = data.get("app_id");
        String clientId = data.get("client_id");

        // If app notifications have been turned off, ignore this notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !getNotificationManager().areNotificationsEnabled()) {
            Timber.tag(TAG).i("Ignoring push notification because notifications are not enabled");
            return;
        }

        // With no text or image url, there is nothing to show the user, so skip the notification
        if (data.get("message") == null && imageUrl == null) {
            Timber.tag(TAG).i("Ignoring push notification with no contents");
            return;
        }

        // If there's no appId, then we don't know which app this is meant
        // for. Similarly if it's the wrong clientId, ignore.
        if ((null == appId)) {
            Timber.tag(TAG).i("Ignoring push notification with no yappId");
            return;
        }
        // A missing clientId on either the push or the session is accepted. Only two different
        // non-null values reject the push.
        if (null != clientId && session.clientId != null
                && !session.clientId.equals(clientId)) {
            Timber.tag(TAG).i("Ignoring push notification meant for client id: %s", clientId);
            return;
        }

        // If the app with this appId is installed, display the notification. Otherwise, ignore it.
        if (db.hasYapp(appId)) {
            Timber.tag(TAG).d("Push notification successfully received");
            // msg may be null when only an image URL was sent. It then gives an empty summary and
            // empty content text.
            sendNotification(data.get("message"), bid, imageUrl);
        }
        else {
            Timber.tag(TAG).i("Ignoring push notification for yappId: %s", appId);
        }
    }

    /**
     * Displays a message and offer users a link to it.
     *
     * @param msg Message we're sending.
     * @param bid Business id of YappMessage that we're displaying.
     * @param imageUrl Url of image to display.
     */
    private void sendNotification(String msg, String bid, String imageUrl) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then getComponent fails here.
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        Intent intent = new Intent();
        intent.setComponent(resultIntent.getComponent());
        intent.putExtra("us.calravo.bid", bid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Pushes with the same bid share an id, so a newer one replaces the older notification
        // instead of stacking. The id is also the request code, so each notification's
        // PendingIntent carries its own bid; FLAG_ONE_SHOT lets it fire only once.
        int notificationId = getNotificationId(bid);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        NotificationCompat.BigTextStyle bigTextStyle;

        // Build the standard notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification_main)
                .setColor(getResources().getColor(R.color.notification_circle_color))
                .setContentTitle(getString(R.string.app_name));

        // If there is an image to display, then use the Big Picture style. Otherwise, use the
        // Big Text style
        Bitmap notificationImage = null;
        // The image is fetched synchronously on the messaging thread. A null bitmap, from a failed
        // download or no URL, falls back to the text style.
        if (imageUrl != null) {
            notificationImage = ImageLoader.getBitmapFromURL(imageUrl);
        }
        if (notificationImage != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            mBuilder.setStyle(bigPictureStyle.setSummaryText(msg).bigPicture(notificationImage));
        } else {
            //Create the content for the big text view style.
            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(msg);
            mBuilder.setStyle(bigTextStyle);
        }

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentText(msg);
        Notification notification = mBuilder.build();

        getNotificationManager().notify(notificationId, notification);

        Timber.tag(TAG).d("Push notification with bid %s and hashcode %d successfully posted", bid, notificationId);
    }

    /**
     * Provides the notification id to use for a push notification.
     *
     * @param bid Business id of the notification.
     * @return Id that can be used to uniquely identify a push notification.
     */
    private int getNotificationId(String bid) {
        // Returns a non-negative id: the bid hash, or a random value when bid is null.
        // Math.abs(Integer.MIN_VALUE) stays negative, so a hash or random value of exactly that
        // number gives a negative id. Two different bids can also collide and replace each other.
        final int notificationId;

        if (bid != null) {
            notificationId = Math.abs(bid.hashCode());
        } else {
            Random rand = new Random();
            notificationId = Math.abs(rand.nextInt());
        }
        return notificationId;
    }

    /**
     * Lazily caches the system NotificationManager. Callbacks run on one thread, so no locking is
     * used.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
