/*
 * Opens a URL in a Custom Tab and turns the redirect that comes back into an activity result
 * carrying the URL's "code" query parameter. onCreate launches the tab and registers a local
 * broadcast receiver for CustomTabActivity.CUSTOM_TAB_REDIRECT_ACTION. That receiver restarts this
 * activity with REFRESH_ACTION, which lands in onNewIntent and then in sendResult. The
 * shouldCloseCustomTab flag lets onResume tell the resume right after launching apart from a later
 * return to this activity, which counts as cancellation. sendResult unregisters the receiver, sets
 * the result and finishes.
 */
package us.calravo.android.ui.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class CustomTabMainActivity : AppCompatActivity() {
    private var redirectReceiver: BroadcastReceiver? = null
    private var shouldCloseCustomTab = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The tab is launched only on a fresh start that is not itself a redirect, so a recreated
        // activity does not open a second tab.
        if (savedInstanceState == null && CustomTabActivity.CUSTOM_TAB_REDIRECT_ACTION != intent.action) {
            val url = intent.extras?.getString(URL_KEY)
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            customTabsIntent.launchUrl(this, Uri.parse(url))
            // Lets the onResume that follows this onCreate pass without cancelling. That onResume
            // sets the flag back to true, so a later resume with no redirect cancels.
            shouldCloseCustomTab = false

            redirectReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val newIntent = Intent(this@CustomTabMainActivity, CustomTabMainActivity::class.java)
                    newIntent.action = REFRESH_ACTION
                    newIntent.putExtra(EXTRA_URL, intent.getStringExtra(EXTRA_URL))
                    // SINGLE_TOP with CLEAR_TOP hands the intent to the running instance through
                    // onNewIntent, clearing anything stacked above it, instead of creating a new
                    // activity.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(newIntent)
                }
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(
                redirectReceiver!!,
                IntentFilter(CustomTabActivity.CUSTOM_TAB_REDIRECT_ACTION))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (REFRESH_ACTION == intent.action) {
            // DESTROY_ACTION is broadcast locally before the result is reported.
            val destroyIntent = Intent(CustomTabActivity.DESTROY_ACTION)
            LocalBroadcastManager.getInstance(this).sendBroadcast(destroyIntent)
            sendResult(RESULT_OK, intent)
        } else if (CustomTabActivity.CUSTOM_TAB_REDIRECT_ACTION == intent.action) {
            sendResult(RESULT_OK, intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldCloseCustomTab) {
            sendResult(RESULT_CANCELED, null)
        }
        shouldCloseCustomTab = true
    }

    private fun sendResult(resultCode: Int, resultIntent: Intent?) {
        // The receiver exists only when onCreate launched the tab, hence the null check.
        // Unregistering here stops it from firing after finish.
        if (redirectReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(redirectReceiver!!)
        }
        if (resultIntent != null) {
            val url = resultIntent.getStringExtra(EXTRA_URL)
            val uri = Uri.parse(url)
            val code = uri.getQueryParameter(CODE_KEY)
            // With a URL ending in "?code=abc", the result gets the extra code="abc" and the
            // passed code. If the URL has only error_description, the result is RESULT_CANCELED.
            // If it has neither, nothing is set and the activity finishes with its existing
            // result.
            if (code != null) {
                resultIntent.putExtra(CODE_KEY, code)
                setResult(resultCode, resultIntent)
            } else if (uri.getQueryParameter(ERROR_DESCRIPTION) != null) {
                setResult(RESULT_CANCELED, resultIntent)
            }
        } else {
            setResult(resultCode)
        }
        finish()
    }

    companion object {
        /**
         * The keys are prefixed with the class's simple name.
         */
        val EXTRA_URL = "${CustomTabMainActivity::class.java.simpleName}.extra_url"
        val REFRESH_ACTION = "${CustomTabMainActivity::class.java.simpleName}.action_refresh"
        const val URL_KEY = "url"
        const val CODE_KEY = "code"
        const val ERROR_DESCRIPTION = "error_description"
        private const val CUSTOM_TAB_REDIRECT_REQUEST_CODE = 2
    }
}
