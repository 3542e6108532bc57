/*
 * Receives upload progress as a Double through a single callback.
 */
package us.calravo.android.uploader

interface ProgressCallback {
    fun updateProgress(progress: Double)
}
