/*
 * Connects a page's "show" and "hide" calls to a fragment that displays a list of image URLs.
 * execute reads the URL array and an optional start URL, sets the open flag, and hands off to
 * showViewerForUrls, which builds the fragment and shows it on the activity's fragment manager.
 * onDismiss is passed to the fragment as its callback; it clears the flag and the fragment
 * reference and fires a "closingPhotoViewer" document event on the page.
 */
package us.calravo.android.plugin

import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber
import us.calravo.android.dagger.YappCordovaPluginComponent
import us.calravo.android.photoviewer.PhotoViewerFragment
import us.calravo.android.ui.yappcore.YappCoreActivity

class PhotoViewerPlugin : YappCordovaPlugin() {
    
    /**
     * Set before the fragment is shown and reset only in onDismiss, so a second "show" while the
     * viewer is open is logged and ignored.
     */
    private var photoViewerIsOpen = false
    private var photoViewerFragment: PhotoViewerFragment? = null
    
    override fun doInjection(daggerComponent: YappCordovaPluginComponent) {
        daggerComponent.inject(this)
    }
    
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        when (action) {
            "show" -> {
                if (photoViewerIsOpen) {
                    Timber.w("Ignoring attempt to show PhotoViewer when it is already open")
                }
                else {
                    // A cast failure or an empty list throws here, before the open flag is set.
                    val urlsList = args[0] as JSONArray
                    // The first URL is the default, unless an explicit current URL is given
                    var currentUrl = urlsList[0] as String
                    if (!args.isNull(1)) {
                        currentUrl = args[1] as String
                    }
                    photoViewerIsOpen = true
                    showViewerForUrls(urlsList, currentUrl)
                }
                
                return true
            }
            
            "hide" -> {
                // Does nothing when no viewer is open; the open flag is not reset here but in
                // onDismiss.
                photoViewerFragment?.dismiss()
                return true
            }
            
            else -> {
                return false
            }
        }
    }
    
    private fun showViewerForUrls(urls: JSONArray, startUrl: String) {
        val urlsList = mutableListOf<String>()
        
        // Entries for which getString throws are skipped, so the resulting list can be shorter
        // than the JSON array.
        for (i in 0 until urls.length()) {
            try {
                urlsList += urls.getString(i)
            }
            catch (ex: JSONException) {
                // Do nothing
            }
        }
        
        // With URLs [a, b, c] and start URL "c", the index is 2; a start URL not in the list falls
        // back to index 0.
        var currentIndex = urlsList.indexOf(startUrl)
        if (currentIndex == -1) {
            currentIndex = 0
        }
        
        photoViewerFragment = PhotoViewerFragment(
            urlsList,
            currentIndex,
            ::onDismiss,
        )
        
        photoViewerFragment?.show(
            (cordova.activity as YappCoreActivity).supportFragmentManager,
            null
        )
    }
    
    /**
     * Resets the state that "show" checks, so the next "show" call is accepted.
     */
    fun onDismiss() {
        photoViewerIsOpen = false
        sendJavascript("cordova.fireDocumentEvent('closingPhotoViewer');")
        photoViewerFragment = null
    }
}
