// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * The kind of wishlist an item went to; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class WishlistType
