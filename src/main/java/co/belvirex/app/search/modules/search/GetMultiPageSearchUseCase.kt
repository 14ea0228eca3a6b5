/*
 * Supplies the search screen's tab configuration, which is always disabled.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.search.modules.search.viewobjects.SearchTabs

/**
 * The search screen's tabs. The settings' multi-page search data (MultipageSearchData) names no
 * tabs, so the search shows none.
 */
class GetMultiPageSearchUseCase {

    /**
     * Builds a new disabled SearchTabs on every call.
     */
    operator fun invoke(): SearchTabs = SearchTabs(isEnabled = false)
}
