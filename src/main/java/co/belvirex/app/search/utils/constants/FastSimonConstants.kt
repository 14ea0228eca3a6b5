/*
 * Holds the Fast Simon sort options, whose enum names are the keys sent back.
 */
package co.belvirex.app.search.utils.constants

object FastSimonConstants {

    /**
     * Fast Simon's sort options; their names are the sort keys sent back to it.
     */
    enum class SortOption {
        PRICE_MIN_TO_MAX,
        PRICE_MAX_TO_MIN,
        CREATION_DATE,
        CREATION_DATE_OLDEST,
        POPULARITY,
        REVIEWS,
        A_TO_Z,
        Z_TO_A,
        RELEVANCY
    }
}
