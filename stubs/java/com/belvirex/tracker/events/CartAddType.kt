// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * What kind of add to cart it was; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CartAddType {
    cart_add,
    custom_block_add,
    product_add
}
