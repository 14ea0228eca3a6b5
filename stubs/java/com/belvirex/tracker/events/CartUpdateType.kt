// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * What a cart update changed; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CartUpdateType {
    product_added,
    product_removed,
    quantity_added,
    quantity_removed,
    variant_updated
}
