/*
 * Bundle key under which both capture fragments save their pending capture URI.
 */
@file:JvmName("ImageCaptureFragmentKt")

package us.calravo.android.ui.mediachooser

const val URI_KEY = "image_capture_uri"
