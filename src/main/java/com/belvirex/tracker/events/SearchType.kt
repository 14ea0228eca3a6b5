package com.belvirex.tracker.events

/**
 * What started a search request; the name is the tracked value.
 */
enum class SearchType {
    NEW_AUTO_COMPLETE_SEARCH,
    NEXT_PAGE,
    USER_REQUESTED_SEARCH
}
