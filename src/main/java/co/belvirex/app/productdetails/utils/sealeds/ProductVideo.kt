/*
 * Two forms of a product video: a playable URL, or an external video's id.
 */
package co.belvirex.app.productdetails.utils.sealeds

/**
 * A product's video: a file the app plays itself, or the id of an external (YouTube) video.
 */
sealed class ProductVideo {
    data class Url(val url: String) : ProductVideo()
    data class ExternalVideoId(val id: String) : ProductVideo()
}
