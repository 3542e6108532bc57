/*
 * Returns true only for non-blank strings whose characters are all ASCII.
 */
package us.calravo.android.uploader

fun String?.isASCII(): Boolean {
    if (this.isNullOrBlank()) return false
    this.forEach {
        if (it.code > 0x7F) return false
    }
    return true
}
