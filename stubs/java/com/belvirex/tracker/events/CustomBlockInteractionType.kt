// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * What a shopper did in a custom block; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CustomBlockInteractionType {
    add_to_cart,
    collection_viewed,
    discount_applied,
    product_viewed
}
