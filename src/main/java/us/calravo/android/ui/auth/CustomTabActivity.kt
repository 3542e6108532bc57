package us.calravo.android.ui.auth

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Opened by the OAuth redirect from the Custom Tab. Hands the redirect URL to the waiting
 * CustomTabMainActivity through a local broadcast and stays until that activity answers with
 * DESTROY_ACTION; with nobody waiting it closes at once.
 */
class CustomTabActivity : Activity() {
    /**
     * Kept in a field so that onDestroy can unregister the same receiver.
     */
    private var closeReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        closeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                finish()
            }
        }
        // Registered before the redirect is sent, so a DESTROY_ACTION sent in answer to it cannot
        // arrive before anyone listens.
        broadcastManager.registerReceiver(closeReceiver!!, IntentFilter(DESTROY_ACTION))

        val redirectIntent = Intent(CUSTOM_TAB_REDIRECT_ACTION)
        redirectIntent.putExtra(CustomTabMainActivity.EXTRA_URL, intent.dataString)
        // sendBroadcast returns false when no receiver matches, which means no activity is waiting
        // for the redirect.
        if (!broadcastManager.sendBroadcast(redirectIntent)) {
            finish()
        }
    }

    override fun onDestroy() {
        closeReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    companion object {
        /**
         * The action strings are built from the class's simple name, so renaming the class changes
         * both of them.
         */
        val CUSTOM_TAB_REDIRECT_ACTION = "${CustomTabActivity::class.java.simpleName}.action_customTabRedirect"
        val DESTROY_ACTION = "${CustomTabActivity::class.java.simpleName}.action_destroy"
    }
}
