/*
 * Kinds of picked media; NONE marks the result of a canceled pick.
 */
package us.calravo.android.services

enum class MediaType {
    NONE, IMAGE, VIDEO
}
