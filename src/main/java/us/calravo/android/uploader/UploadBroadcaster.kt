/*
 * Hands an UploadableResource to an implementation that broadcasts it.
 */
package us.calravo.android.uploader

interface UploadBroadcaster {
    fun broadcastResource(resource: UploadableResource)
}
