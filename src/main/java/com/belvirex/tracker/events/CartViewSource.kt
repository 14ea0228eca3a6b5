package com.belvirex.tracker.events

/**
 * What opened the cart; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class CartViewSource {
    automatic,
    icon,
    push_notification_direct,
    push_notification_page
}
