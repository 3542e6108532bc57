/*
 * Declares a Throwable type that carries a fixed upload-cancellation message.
 */
package us.calravo.android.uploader

/**
 * It extends Throwable directly, so catch blocks for Exception skip it.
 */
class UserCancelledUploadException : Throwable("User cancelled upload")
