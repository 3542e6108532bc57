package us.calravo.android.uploader

/**
 * One request header or parameter of an upload task.
 */
data class NameValue(val name: String, val value: String)
