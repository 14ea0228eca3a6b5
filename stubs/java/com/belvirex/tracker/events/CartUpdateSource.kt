// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * Where a cart update came from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CartUpdateSource {
    cart_decrease_quantity,
    cart_direct_add,
    cart_increase_quantity,
    cart_quick_update,
    collection_quick_add,
    custom_block_add,
    delete,
    pdp_direct_add,
    search_quick_add
}
