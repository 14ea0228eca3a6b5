// Stand-in for the maker's metrics tracker library (com.belvirex.tracker), which no registry serves: one of its
// tracked-value enums, with the values that the app uses.
package com.belvirex.tracker.events

/**
 * What started a search request; the name is the tracked value.
 */
enum class SearchType {
    NEW_AUTO_COMPLETE_SEARCH,
    NEXT_PAGE,
    USER_REQUESTED_SEARCH
}
