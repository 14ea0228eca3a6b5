/*
 * Declares what the store locator offers: the list of stores, the stores open for pick-up, and the
 * shopper's selected and favorite store, each both as LiveData to observe and as a plain value. It
 * also carries the settings for pick-up, store hours, default country and locale, and search
 * radius. Changing the selection and the cart's pick-up store are suspend calls.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import co.belvirex.app.models.app.StoreLocation
import java.util.Locale

interface StoreLocatorRepositoryInterface {

    /** Whether orders may be picked up in a store instead of shipped. */
    val isStorePickupEnabled: Boolean

    val selectedStoreLiveData: LiveData<StoreLocation>
    val favoriteStoreLiveData: LiveData<StoreLocation>
    /** Whether the shopper chose a store to pick the order up from. */
    val hasSelectedStore: Boolean

    val selectedStore: StoreLocation?
    val showStoreHours: Boolean
    val defaultCountry: String?
    val defaultLocale: Locale?
    val userSearchRadiusMiles: Double

    fun getMarkerResId(): Int

    suspend fun allStores(): List<StoreLocation>

    /** The stores that orders can be picked up from. */
    suspend fun getPickupAvailability(): List<StoreLocation>

    suspend fun updateSelectedStore(store: StoreLocation?)

    /**
     * Marks the cart's lines for pick-up at [store] (its id, or its name when it has none); with
     * none, the lines' pick-up store is taken off.
     */
    suspend fun updateCartItems(store: StoreLocation?)

    /**
     * This is not a suspend function, so the favorite can be set without a coroutine, unlike the
     * selected store.
     */
    fun updateFavoriteStore(store: StoreLocation?)

    fun storeHoursUrl(store: StoreLocation): String?
}
