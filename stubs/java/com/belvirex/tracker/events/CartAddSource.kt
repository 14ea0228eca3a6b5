// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * Where an item was added to the cart from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CartAddSource {
    cart_direct_add,
    cart_increase_quantity,
    collection_quick_add,
    dashboard_custom_block,
    pdp_custom_block,
    pdp_direct_add,
    search_quick_add
}
