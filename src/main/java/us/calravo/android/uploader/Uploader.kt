package us.calravo.android.uploader

import com.facebook.react.bridge.ReadableMap
import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.annotation.Subscribe
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import timber.log.Timber
import us.calravo.android.services.YappBridgeNative
import us.calravo.android.services.bus.YappBridgeEvent
import us.calravo.android.util.IOCoroutineScope

/**
 * Singleton owning every upload tracker for the process. Its maps are plain HashMaps, so callers
 * and bus handlers are expected to reach it from one thread at a time.
 */
@Singleton
class Uploader @Inject constructor(
        private val uploadableResourceFactory: UploadableResourceFactory,
        private val ioCoroutineScope: IOCoroutineScope,
        private val bus: Bus,
        private val yappBridgeNative: YappBridgeNative
) {
  /**
   * Keyed by the tracker's unique key. A restart replaces the entry under the same key, so callers
   * holding the key always reach the newest tracker.
   */
  private val uploadTrackers = HashMap<String, UploadTracker>()
  /**
   * Maps a content URI string to its key. Entries are never removed, so the same URI keeps one key
   * for the life of the process.
   */
  private val trackerKeysByPath = HashMap<String, String>()
  var uploadBroadcaster: UploadBroadcaster? = null

  init {
    // Registering in init means constructing this class is enough to start receiving bridge
    // events.
    bus.register(this)
  }

  fun findOrStartUpload(contentUriString: String): UploadTracker {
    val uniqueKey = getTrackerKeyForPath(contentUriString)

    if (!uploadTrackers.containsKey(uniqueKey)) {
      // If we don't already have a tracker for this file, start a new upload and store the tracker
      val uploadTracker = UploadTracker(contentUriString, uniqueKey)
      uploadTrackers[uniqueKey] = uploadTracker
      startUpload(uploadTracker)
    }

    // Always present here, because the branch above stores an entry whenever one was missing.
    return uploadTrackers[uniqueKey]!!
  }

  fun startOrRestartUpload(contentUriString: String): UploadTracker {
    val uniqueKey = getTrackerKeyForPath(contentUriString)

    // Cancel prior upload if one is in progress
    uploadTrackers[uniqueKey]?.cancel()

    // Start a new upload and save the tracker
    val uploadTracker = UploadTracker(contentUriString, uniqueKey)
    uploadTrackers[uniqueKey] = uploadTracker
    startUpload(uploadTracker)

    return uploadTracker
  }

  fun restartUploadById(resourceId: String?): UploadTracker? {
    // If we were called without an id, or don't have a tracker with this id, return null (and don't restart an upload)
    if (resourceId == null) return null
    val existingTracker = uploadTrackers[resourceId] ?: return null

    // Start a new upload and store the tracker
    existingTracker.cancel()
    // The same key is reused, so a bridge caller holding the old uploadTrackerKey can still cancel
    // or fetch the restarted upload.
    val uploadTracker = UploadTracker(existingTracker.getContentUri().toString(), resourceId)
    uploadTrackers[resourceId] = uploadTracker
    startUpload(uploadTracker)

    return uploadTracker
  }

  fun lookupUploadTrackerByKey(key: String): UploadTracker? {
    return uploadTrackers[key]
  }

  private fun startUpload(uploadTracker: UploadTracker) {
    // Create uploadable resource and fill in with attachment data
    uploadableResourceFactory.createUploadableResource(uploadTracker)

    // Now that we've prepared the upload, actually kick off the work. This runs on the IO coroutine context since it
    // does real network work
    ioCoroutineScope.launch {
      performUpload(uploadTracker)
    }
  }

  private fun performUpload(uploadTracker: UploadTracker) {
    // Captured once so that every broadcast for this upload goes to the same broadcaster, even if
    // the property is reassigned mid-upload.
    val uploadBroadcaster = this.uploadBroadcaster

    // Broadcast the uploadable resource
    val uploadableResource = uploadTracker.uploadableResource!!
    // Broadcast before preparation so listeners see the resource even when preparation throws.
    uploadBroadcaster?.broadcastResource(uploadableResource)

    // Have the uploadTracker finish preparing the upload. If an exception is thrown,
    // this means that the pre-upload activities failed so we will not proceed to the actual upload.
    try {
      uploadTracker.prepareForUpload()
    } catch (exception: Exception) {
      Timber.w(exception, "Upload failed")
      uploadTracker.updateError(exception.localizedMessage)
      uploadBroadcaster?.broadcastResource(uploadTracker.uploadableResource!!)
      return
    }

    // Broadcast events on progress, success, and error
    val observer = object : UploadTaskObserver {
      override fun onProgress(info: UploadInfo) {
        uploadTracker.updateProgress(info.progress)
        uploadBroadcaster?.broadcastResource(uploadableResource)
      }

      override fun onSuccess(info: UploadInfo, response: HurlServerResponse) {
        uploadTracker.updateSuccess()
        uploadBroadcaster?.broadcastResource(uploadableResource)
      }

      override fun onError(info: UploadInfo, exception: Throwable) {
        Timber.w(exception, "Upload failed")
        uploadTracker.updateError(exception.localizedMessage)
        uploadBroadcaster?.broadcastResource(uploadableResource)
      }
    }

    // Create and start the upload task
    val uploadParameters = UploadTaskParameters(uploadTracker.uniqueKey, uploadableResource.getUploadURL()!!.toString(),
        0, arrayListOf(uploadableResource))
    val hurlUploadTask = HttpUploadTask(uploadParameters, observer)

    // Wire up cancellation hook (so that upload tracker can cancel the upload task)
    uploadTracker.addCancellationListener {
      hurlUploadTask.cancel()
    }

    // Runs synchronously on the IO scope's thread until the task finishes.
    hurlUploadTask.run()
  }


  private fun getTrackerKeyForPath(contentUriString: String): String {
    if (!trackerKeysByPath.containsKey(contentUriString)) {
      // Create a new upload tracker / key for this document uri
      val newUniqueKey = UUID.randomUUID().toString().lowercase(Locale.ROOT)
      trackerKeysByPath[contentUriString] = newUniqueKey
    }

    return trackerKeysByPath[contentUriString]!!
  }


  /* Yapp Bus Event Handlers */

  @Subscribe
  fun handleYappBridgeEvent(event: YappBridgeEvent) {
    // Dispatch to the member whose name matches the event name with dots replaced by underscores
    val methodName = event.eventName.replace(".", "_")
    // Uses Kotlin reflection: an event named "uploader.cancelUpload" calls uploader_cancelUpload.
    // Events with no matching member are silently ignored.
    val eventMethod = this::class.members.find { it.name == methodName }
    // Every matched member must accept (ReadableMap, String?) in this order, or call() throws.
    eventMethod?.call(this, event.payloadMap, event.eventID)
  }

  fun uploader_startOrRestartUpload(payload: ReadableMap, eventId: String?) {
    if (eventId == null) throw Exception("Cannot call uploader_startOrRestartUpload without an eventId")

    // The payload must hold "fileUri", otherwise the non-null assertion throws.
    val attachmentUri = payload.getString("fileUri")!!
    val uploadTracker = startOrRestartUpload(attachmentUri)
    yappBridgeNative.emitSuccessResult("uploader.startOrRestartUpload", eventId, hashMapOf("uploadTrackerKey" to uploadTracker.uniqueKey))
  }

  fun uploader_cancelUpload(payload: ReadableMap, eventId: String?) {
    if (eventId == null) throw Exception("Cannot call uploader_cancelUpload without an eventId")

    val uniqueKey = payload.getString("uploadTrackerKey")!!
    // Unknown keys are ignored, but success is still reported.
    uploadTrackers[uniqueKey]?.cancel()
    yappBridgeNative.emitSuccessResult("uploader.cancelUpload", eventId, emptyMap())
  }

  fun uploader_fetchAttachmentJson(payload: ReadableMap, eventId: String?) {
    if (eventId == null) throw Exception("Cannot call uploader_fetchAttachmentJson without an eventId")

    val uniqueKey = payload.getString("uploadTrackerKey")!!
    val uploadTracker = uploadTrackers[uniqueKey]
    // A null result at any step, including an unknown key, becomes the "tracker not found"
    // failure.
    val attachmentJson = uploadTracker?.uploadableResource?.getJsonAPI()?.getJSONObject("data")

    if (attachmentJson == null) {
      yappBridgeNative.emitFailureResult("uploader.fetchAttachmentJson", eventId, hashMapOf("reason" to "tracker not found"))
      return
    }

    yappBridgeNative.emitSuccessResult("uploader.fetchAttachmentJson", eventId, hashMapOf("attachmentJson" to attachmentJson))
  }
}
