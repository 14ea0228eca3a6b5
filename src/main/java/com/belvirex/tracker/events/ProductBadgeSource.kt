package com.belvirex.tracker.events

/**
 * Where product badges were shown; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class ProductBadgeSource {
    pdp,
    plp
}
