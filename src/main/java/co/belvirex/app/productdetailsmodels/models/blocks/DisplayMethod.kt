/*
 * Matched case-insensitively by the block mapper against a block's displayMethod option.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * How a product page block shows its content: in a screen of its own, or folded open in place.
 */
enum class DisplayMethod {
    MODAL,
    ACCORDION
}
