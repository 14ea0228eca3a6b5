/*
 * Maps the theme's cart wording to one of two entries; the match ignores case, so "Bag" gives BAG,
 * and any other word, or null, gives null.
 */
package co.belvirex.app.utils.enums

/**
 * The word the shop uses for its cart, as the theme's `cartName` names it.
 */
enum class CartLanguage(val cartName: String) {
    CART("cart"),
    BAG("bag");

    companion object {
        /**
         * The entry whose name matches [cartName] (case ignored), or null when none does.
         */
        fun getCartLanguage(cartName: String?): CartLanguage? =
            values().find { it.cartName.equals(cartName, ignoreCase = true) }
    }
}
