/*
 * Two pages, product details and product lists, with no extra data.
 */
package co.belvirex.commonui.enums

/**
 * The page a product badge shows on.
 */
enum class UIBadgePage {
    PRODUCT_DETAILS,
    LIST_OF_PRODUCTS,
}
