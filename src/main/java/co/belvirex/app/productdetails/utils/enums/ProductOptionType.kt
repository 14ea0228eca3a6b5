/*
 * Plain enum without fields or methods; each constant is a distinct singleton.
 */
package co.belvirex.app.productdetails.utils.enums

/**
 * Where an option's values lead: variants of this product, other products by colour, or sister
 * products.
 */
enum class ProductOptionType {
    PRODUCT,
    COLORED_PRODUCT,
    SISTER_PRODUCT
}
