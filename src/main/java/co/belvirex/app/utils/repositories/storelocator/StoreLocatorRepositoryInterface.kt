package co.belvirex.app.utils.repositories.storelocator

interface StoreLocatorRepositoryInterface {

    /** Whether orders may be picked up in a store instead of shipped. */
    val isStorePickupEnabled: Boolean
}
