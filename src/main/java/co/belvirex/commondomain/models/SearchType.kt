/*
 * Tags a search run; only NEXT_PAGE continues an earlier query rather than starting one.
 */
package co.belvirex.commondomain.models

/**
 * Why a search runs: the shopper asked for it, the text changed (auto complete), or the list
 * reached its end (the next page of the same search).
 */
enum class SearchType {
    USER_REQUESTED_SEARCH,
    NEW_AUTO_COMPLETE_SEARCH,
    NEXT_PAGE
}
