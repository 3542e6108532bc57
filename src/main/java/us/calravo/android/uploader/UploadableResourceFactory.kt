/*
 * Chooses and builds the UploadableResource for a tracker's content URI, then attaches it to that
 * tracker.
 */
package us.calravo.android.uploader

import android.content.Context
import javax.inject.Inject
import us.calravo.android.api.YappApiClient
import us.calravo.android.dagger.ForApplication
import us.calravo.android.data.JSONAPISerializer
import us.calravo.android.services.YappHost
import us.calravo.android.util.IOCoroutineScope

class UploadableResourceFactory @Inject constructor(private val jsonAPISerializer: JSONAPISerializer, private val yappApiClient: YappApiClient, private val ioCoroutineScope: IOCoroutineScope, @ForApplication private val applicationContext: Context, private val yappHost: YappHost){

    fun createUploadableResource(uploadTracker: UploadTracker): UploadableResource {
        val contentType = applicationContext.contentResolver.getType(uploadTracker.getContentUri())
        val resource =
                if (contentType!!.startsWith("video")) {
                    UploadableVideoFile(uploadTracker.uniqueKey, uploadTracker.getContentUri(), applicationContext, ioCoroutineScope, yappApiClient, jsonAPISerializer, yappHost.currentYapp!!)
                } else {
                    UploadableImageFile(uploadTracker.uniqueKey, uploadTracker.getContentUri(), applicationContext, ioCoroutineScope, yappApiClient, jsonAPISerializer)
                }

        // The tracker's delegating methods leave every model untouched until this field is set.
        uploadTracker.uploadableResource = resource
        return resource
    }
}
