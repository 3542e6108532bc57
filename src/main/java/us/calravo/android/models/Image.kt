/*
 * A JSON:API resource of type "images", deserialized through Moshi. It holds several renditions
 * (large, list, thumb, list-thumb, original), each with a height, width and URL. It also carries
 * crop values (zoom and center), contexts, and upload tracking (upload URL, progress, state and a
 * local URL). The companion object names three state strings. applyPropertiesFrom overwrites this
 * instance's attributes with another image's.
 */
package us.calravo.android.models

import com.squareup.moshi.Json

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * The type string ties this class to "images" resources in JSON:API documents. Every attribute is
 * nullable, so missing keys simply leave null.
 */
@JsonApi(type = "images")
class Image : Resource() {
    //region Properties

    @Json(name = "large-height")
    var largeHeight: Int? = null
    @Json(name = "large-width")
    var largeWidth: Int? = null
    @Json(name = "large-url")
    var largeUrl: String? = null
    @Json(name = "list-height")
    var listHeight: Int? = null
    @Json(name = "list-width")
    var listWidth: Int? = null
    @Json(name = "list-url")
    var listUrl: String? = null
    @Json(name = "thumb-height")
    var thumbHeight: Int? = null
    @Json(name = "thumb-width")
    var thumbWidth: Int? = null
    @Json(name = "thumb-url")
    var thumbUrl: String? = null
    @Json(name = "list-thumb-height")
    var listThumbHeight: Int? = null
    @Json(name = "list-thumb-width")
    var listThumbWidth: Int? = null
    @Json(name = "list-thumb-url")
    var listThumbUrl: String? = null
    @Json(name = "original-height")
    var originalHeight: Int? = null
    @Json(name = "original-width")
    var originalWidth: Int? = null
    @Json(name = "original-url")
    var originalUrl: String? = null
    var name: String? = null
    @Json(name = "master-path")
    var masterPath: String? = null
    var zoom: Double? = null
    @Json(name = "center-x")
    var centerX: Double? = null
    @Json(name = "center-y")
    var centerY: Double? = null
    var contexts: Array<String>? = null
    @Json(name = "upload-url")
    var uploadUrl: String? = null
    @Json(name = "upload-progress")
    var uploadProgress: Double? = null
    var state: String? = null
    @Json(name = "local-url")
    var localUrl: String? = null

    //endregion

    //region Constants

    companion object {
        /**
         * String values defined for the state attribute.
         */
        const val READY = "ready"
        const val ERRORED = "errored"
        const val AWAITING_UPLOAD = "awaiting_upload"
    }

    //endregion

    //region Methods

    fun applyPropertiesFrom(otherImage : Image) {
        // Copies every attribute except localUrl, so the local URL already on this instance is
        // kept. The contexts array is assigned by reference, so both images then share one array.
        largeHeight = otherImage.largeHeight
        largeWidth = otherImage.largeWidth
        largeUrl = otherImage.largeUrl
        listHeight = otherImage.listHeight
        listWidth = otherImage.listWidth
        listUrl = otherImage.listUrl
        thumbHeight = otherImage.thumbHeight
        thumbWidth = otherImage.thumbWidth
        thumbUrl = otherImage.thumbUrl
        listThumbHeight = otherImage.listThumbHeight
        listThumbWidth = otherImage.listThumbWidth
        listThumbUrl = otherImage.listThumbUrl
        originalHeight = otherImage.originalHeight
        originalWidth = otherImage.originalWidth
        originalUrl = otherImage.originalUrl
        name = otherImage.name
        masterPath = otherImage.masterPath
        zoom = otherImage.zoom
        centerX = otherImage.centerX
        centerY = otherImage.centerY
        contexts = otherImage.contexts
        uploadUrl = otherImage.uploadUrl
        uploadProgress = otherImage.uploadProgress
        // State is copied last, along with the other upload fields.
        state = otherImage.state
    }

    //endregion
}
