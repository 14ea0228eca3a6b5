package co.belvirex.commondomain.settings.enums

/**
 * The kinds of product page block.
 */
enum class RawPDPBlockType {
    GALLERY,
    PRODUCT_INFORMATION,
    VARIANT_SELECTION_DROPDOWN,
    PAYMENT_BUTTONS,
    PRODUCT_DESCRIPTION,
    PRODUCT_RECOMMENDATIONS,
    RECENTLY_VIEWED,
    SHARE,
    REVIEWS,
}
