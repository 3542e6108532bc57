/*
 * Exposes upload start and retry actions to the page and reports their results back to it. During
 * injection the plugin registers itself as the uploader's broadcaster, so resource updates reach
 * the page as "resourceupdated" window events. "startUpload" and "retryUpload" attach a listener
 * to the returned tracker. That listener sends progress to the page's uploader module under a
 * page-supplied callback id, then completes the Cordova callback on success or failure. Every
 * script is sent from a coroutine launched on the main scope.
 */
package us.calravo.android.plugin

import javax.inject.Inject
import kotlinx.coroutines.launch
import org.apache.cordova.CallbackContext
import org.json.JSONArray
import us.calravo.android.dagger.YappCordovaPluginComponent
import us.calravo.android.uploader.UploadBroadcaster
import us.calravo.android.uploader.UploadListener
import us.calravo.android.uploader.UploadTracker
import us.calravo.android.uploader.UploadableResource
import us.calravo.android.uploader.Uploader
import us.calravo.android.util.MainCoroutineScope

/**
 * Android plugin which works in concert with the `uploader` JavaScript module to start and
 * retry uploads, report their progress and results to the page, and broadcast resource updates.
 */
class UploaderPlugin : YappCordovaPlugin(), UploadBroadcaster {
    
    @Inject
    lateinit var uploader: Uploader
    
    @Inject
    lateinit var mainCoroutineScope: MainCoroutineScope
    
    override fun doInjection(daggerComponent: YappCordovaPluginComponent) {
        daggerComponent.inject(this)
        // This must follow inject, because uploader is lateinit and would throw if read earlier.
        uploader.uploadBroadcaster = this
    }
    
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        when (action) {
            "startUpload" -> {
                val fileName = args.getString(0)
                val progressCallbackId = args.getString(1)
                val uploadTracker = uploader.findOrStartUpload(fileName)
                attachCallbacks(uploadTracker, progressCallbackId, callbackContext)
                return true
            }
            
            "retryUpload" -> {
                val fileName = args.getString(0)
                val progressCallbackId = args.getString(1)
                val uploadTracker = uploader.startOrRestartUpload(fileName)
                attachCallbacks(uploadTracker, progressCallbackId, callbackContext)
                return true
            }
            
            "retryById" -> {
                val id = args.getString(0)
                val uploadTracker = uploader.restartUploadById(id)
                // When restartUploadById returns null, Cordova is told the action was not handled;
                // callbackContext is not answered for this action in either case.
                return uploadTracker != null
            }
            
            else -> {
                return false
            }
        }
    }
    
    override fun broadcastResource(resource: UploadableResource) {
        // The output of getJsonAPI is inserted as-is as the event's detail object literal.
        val javascript = "cordova.fireWindowEvent('resourceupdated', { detail: ${resource.getJsonAPI()} });"
        mainCoroutineScope.launch {
            sendJavascript(javascript)
        }
    }
    
    private fun attachCallbacks(uploadTracker: UploadTracker, progressCallbackId: String, callbackContext: CallbackContext) {
        uploadTracker.addUploadListener(object : UploadListener {
            override fun onProgress(progress: Double) {
                mainCoroutineScope.launch {
                    // progressCallbackId and progress are inserted as-is into the call, so the id
                    // must already be valid JavaScript in argument position, such as a number.
                    sendJavascript("window.cordova.require('uploader')._onProgress($progressCallbackId,$progress);")
                }
            }
            
            override fun onSuccess(uploadedResource: UploadableResource?) {
                mainCoroutineScope.launch {
                    // The page's progress handler is unloaded before the final result is
                    // delivered, on both success and failure.
                    unloadProgressHandler(progressCallbackId)
                    // If the resource or its JSON is null, the Cordova callback is never
                    // completed.
                    uploadedResource?.getJsonAPI()?.let {
                        callbackContext.success(it)
                    }
                }
            }
            
            override fun onFailure(reason: String?, ) {
                mainCoroutineScope.launch {
                    unloadProgressHandler(progressCallbackId)
                    callbackContext.error(reason)
                }
            }
        })
    }
    
    /**
     * Tells the page's uploader module to drop the progress handler registered under this id.
     */
    fun unloadProgressHandler(progressCallbackId: String) {
        sendJavascript("window.cordova.require('uploader')._unloadProgressHandler($progressCallbackId);")
    }
}
