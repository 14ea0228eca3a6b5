/*
 * One key and value attribute that goes with a cart line being added.
 */
package co.belvirex.commondomain.pokos.cart

data class AddToCartItemAttribute(
    val key: String,
    val value: String,
)
