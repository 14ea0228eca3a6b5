/*
 * Plain enum with no fields; its two constants are compared directly.
 */
package co.belvirex.app.productdetails.utils.enums

/**
 * Which product page button started an add to cart: the plain one, or Shop Pay's.
 */
enum class AddToCartSource {
    ADD_TO_CART,
    SHOP_PAY
}
