package com.belvirex.tracker.events

/**
 * How a discount came to a checkout; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class DiscountType {
    automatic,
    manual
}
