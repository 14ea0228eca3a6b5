package co.belvirex.commondomain.settings.enums

/**
 * The kinds of dashboard block. Lists use the ordinal as their view type.
 */
enum class DashboardBlockType {
    BANNER,
    COLLECTIONS_CAROUSEL,
    COUNTDOWN_TIMER,
    CUSTOM,
    FEATURED_PRODUCTS_GRID,
    MULTI_COLLECTIONS_CIRCLES,
    RECENTLY_VIEWED,
    SEARCH_BAR,
    SHOPPABLE_INSTAGRAM,
    SINGLE_COLLECTION_CARD,
    SINGLE_COLLECTION_CAROUSEL,
    VIDEO,
    WEBVIEW,
    UNKNOWN;

    companion object {
        /**
         * The type with this ordinal; UNKNOWN for any other number.
         */
        fun fromInt(value: Int): DashboardBlockType = values().getOrElse(value) { UNKNOWN }
    }
}
