package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.utils.repositories.cart.CartRepository

/**
 * The stores of the store locator integration.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    /** Store pickup comes with the store locator integration. */
    override val isStorePickupEnabled: Boolean
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<StoreLocatorIntegration>() != null

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    override var selectedStore: StoreLocation? = null
        private set

    override suspend fun updateSelectedStore(store: StoreLocation?) {
        selectedStore = store
    }

    override suspend fun updateCartItems(store: StoreLocation?) {
        store?.let { CartRepository.addCustomAttributeToAllProducts(PICKUP_STORE_KEY, "${it.latitude},${it.longitude}") }
    }

    private const val PICKUP_STORE_KEY = "_pickup_store"
}
