/*
 * Runs when the system delivers a referrer broadcast. Only the path part of the referrer is kept,
 * so query and host are dropped, and nothing is launched unless that path begins with a slash. The
 * target is built from the app's scheme string resource plus a fixed "install" host, and is
 * started as a new task from the application context. Missing extras or an unusable path are only
 * logged.
 */
package us.calravo.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

import us.calravo.android.R;

/**
 * Handles the install referrer broadcast. The path of the "referrer" extra is turned into a
 * view intent on the app's own scheme, which is then started.
 */
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    public final static String REFERRER = "install_referrer";
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("onReceive: " + context + " : " + intent);
        // The activity is started from the application context, not an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        context = context.getApplicationContext();
        if (intent.getExtras() != null && intent.getExtras().getString("referrer") != null) {
            String referrer = intent.getExtras().getString("referrer");
            String path = Uri.parse(referrer).getPath();
            if (path != null && path.startsWith("/")) {
                // For example, a referrer of "/promo/42?src=a" has path "/promo/42", which becomes
                // <scheme>://install/promo/42.
                Uri finalDestinationUri = Uri.parse(context.getString(R.string.scheme) + "://install" + path);
                Intent redirectIntent = new Intent(Intent.ACTION_VIEW, finalDestinationUri);
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Timber.d("startActivity(" + redirectIntent + ")...");
                context.startActivity(redirectIntent);
            } else {
                Timber.i("InstallReferrerBroadcastReceiver called with unexpected \"referrer\": " + referrer);
            }
        } else {
            Timber.i("InstallReferrerBroadcastReceiver called without \"referrer\" in intent.getExtras(), or intent.getExtras() is null");
        }
    }
}
