package com.belvirex.tracker.events

/**
 * The kind of wishlist an item went to; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class WishlistType
