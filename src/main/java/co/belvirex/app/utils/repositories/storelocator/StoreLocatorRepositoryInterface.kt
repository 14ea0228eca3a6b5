package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.app.StoreLocation

interface StoreLocatorRepositoryInterface {

    /** Whether orders may be picked up in a store instead of shipped. */
    val isStorePickupEnabled: Boolean

    /** Whether the shopper chose a store to pick the order up from. */
    val hasSelectedStore: Boolean

    val selectedStore: StoreLocation?

    suspend fun updateSelectedStore(store: StoreLocation?)

    /** Marks the cart's lines for pick-up at [store]; with none, they are left as they are. */
    suspend fun updateCartItems(store: StoreLocation?)
}
