package com.belvirex.tracker.events

/**
 * Where an account was created from; the name is the tracked value.
 */
@Suppress("EnumEntryName")
enum class AccountCreateSource {
    account_page,
    contact_sharing_page,
    favorites_page,
    product_favorited_collection,
    product_favorited_search
}
