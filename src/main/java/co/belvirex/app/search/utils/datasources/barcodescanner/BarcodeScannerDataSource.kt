/*
 * Decides whether barcode search is offered, based on whether the integration is enabled.
 */
package co.belvirex.app.search.utils.datasources.barcodescanner

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Barcode search is offered when the settings enable the barcode scanner integration.
 */
object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {

    /**
     * Any non-null integration returned by the helper counts as enabled; none of its fields are
     * checked.
     */
    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.BARCODE_SCANNER) != null
}
