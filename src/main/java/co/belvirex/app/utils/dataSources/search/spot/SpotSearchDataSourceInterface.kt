/*
 * Extends the search interface with Spot's integration settings and its base filters.
 */
package co.belvirex.app.utils.dataSources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface

interface SpotSearchDataSourceInterface : SearchDataSourceInterface {

    /**
     * Nullable, so callers must handle a source with no integration.
     */
    val integration: SpotIntegration?

    /** The filters every Spot search starts from. */
    fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>>
}
