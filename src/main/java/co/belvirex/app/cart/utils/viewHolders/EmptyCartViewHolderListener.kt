/*
 * Exposes the go-shopping action as a function-typed property rather than as a method.
 */
package co.belvirex.app.cart.utils.viewHolders

/** Listens to the empty cart's button. */
interface EmptyCartViewHolderListener {
    val onGoShoppingButton: () -> Unit
}
