/*
 * Declares two compile-time integer constants inside a singleton object.
 */
package us.calravo.android.services

object MediaChooserConstants {
    const val MAX_VIDEO_DURATION = 300
    const val PIX_REQUEST_CODE = 24552
}
