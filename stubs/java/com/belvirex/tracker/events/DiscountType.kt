// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * How a discount came to a checkout; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class DiscountType {
    automatic,
    manual
}
