package com.belvirex.tracker.events

/**
 * Where an item was added to a wishlist from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class WishlistAddType {
    cart,
    collection,
    product,
    text_search
}
