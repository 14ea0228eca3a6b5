// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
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
    product_favorited_pdp,
    product_favorited_search
}
