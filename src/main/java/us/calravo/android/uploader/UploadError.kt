/*
 * Throwable that carries the server response so callers can inspect a failed upload.
 */
package us.calravo.android.uploader

class UploadError(val serverResponse: HurlServerResponse) : Throwable("Upload error")
