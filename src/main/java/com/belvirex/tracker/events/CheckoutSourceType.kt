package com.belvirex.tracker.events

/**
 * Where a checkout was started from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CheckoutSourceType {
    cart,
    product
}
