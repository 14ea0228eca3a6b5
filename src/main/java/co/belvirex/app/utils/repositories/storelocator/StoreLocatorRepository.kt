package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration

/**
 * The stores of the store locator integration.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    /** Store pickup comes with the store locator integration. */
    override val isStorePickupEnabled: Boolean
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<StoreLocatorIntegration>() != null
}
