/*
 * A JSON:API resource of type "videos", deserialized through Moshi. It holds playback data (aspect
 * ratio, maximum size, playback id), an error text, and upload tracking (state, upload URL,
 * progress, local URL). The companion object names three state strings. applyPropertiesFrom copies
 * another video's attributes onto this one.
 */
package us.calravo.android.models

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "videos")
class Video : Resource() {
    //region Properties

    @Json(name = "aspect-ratio")
    var aspectRatio : String? = null
    var error : String? = null
    @Json(name = "max-width")
    var maxWidth : Int? = null
    @Json(name = "max-height")
    var maxHeight : Int? = null
    @Json(name = "playback-id")
    var playbackId : String? = null
    var state : String? = null
    @Json(name = "upload-url")
    var uploadUrl : String? = null
    @Json(name = "upload-progress")
    var uploadProgress: Double? = null
    @Json(name = "local-url")
    var localUrl: String? = null

    //endregion

    //region Constants

    companion object {
        /**
         * String values defined for the state attribute.
         */
        const val PREPARING = "preparing"
        const val ERRORED = "errored"
        const val AWAITING_UPLOAD = "awaiting_upload"
    }

    //endregion

    fun applyPropertiesFrom(otherVideo : Video) {
        // Copies every attribute except localUrl, so the local URL already on this instance is
        // kept.
        aspectRatio = otherVideo.aspectRatio
        error = otherVideo.error
        maxWidth = otherVideo.maxWidth
        maxHeight = otherVideo.maxHeight
        playbackId = otherVideo.playbackId
        state = otherVideo.state
        uploadUrl = otherVideo.uploadUrl
        uploadProgress = otherVideo.uploadProgress
    }
}
