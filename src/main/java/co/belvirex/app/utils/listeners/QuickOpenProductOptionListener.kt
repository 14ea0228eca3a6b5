/*
 * Callback that reports which option and which of its values were picked, both given as list
 * positions.
 */
package co.belvirex.app.utils.listeners

/**
 * Told when a value of a product option is chosen in a quick-open product option list; both
 * arguments are positions in that list.
 */
interface QuickOpenProductOptionListener {
    fun onProductOptionValueSelected(productOptionPosition: Int, productOptionValuePosition: Int)
}
