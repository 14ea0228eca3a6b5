/*
 * Holds the list of search tabs and whether they are shown, and finds a tab by its title.
 */
package co.belvirex.app.search.modules.search.viewobjects

data class SearchTabs(
    val isEnabled: Boolean,
    val tabs: List<SearchTab> = listOf()
) {
    fun getSelectedPosition(title: String?): Int {
        // Matching trims both sides and ignores case, so " shoes" selects "SHOES". A null or
        // unmatched title falls back to position 0.
        return tabs.indexOfFirst { it.title.trim().equals(title?.trim(), true)  }.takeIf { it != -1 } ?: 0
    }

    fun getSelectedTab(title: String?): SearchTab? {
        // Unlike getSelectedPosition, this returns null when no title matches.
        return tabs.firstOrNull { it.title.trim().equals(title?.trim(), true) }
    }
}
