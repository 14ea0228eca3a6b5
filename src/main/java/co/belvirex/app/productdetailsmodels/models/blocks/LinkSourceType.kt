/*
 * Read from a link block's sourceType option, ignoring case; any other value maps to null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * What a link block's source is.
 */
enum class LinkSourceType {
    URL
}
