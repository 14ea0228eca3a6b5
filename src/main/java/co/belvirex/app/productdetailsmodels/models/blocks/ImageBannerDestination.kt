/*
 * Read from a block's destination option, ignoring case; any other value maps to null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * Where an image banner on the product page leads; a static banner leads nowhere.
 */
enum class ImageBannerDestination {
    STATIC
}
