/*
 * Matched against the recommendations vendor's name, ignoring case; other names map to null.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * The service that recommends a block's related products.
 */
enum class RelatedProductsVendor {
    NOSTO
}
