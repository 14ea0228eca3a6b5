/*
 * Fetches the integration's stores over Retrofit and keeps two choices. The selected store is held
 * in memory and copied into every cart line as a pickup attribute; the favorite store is saved in
 * the preferences. The integration is looked up on every access, so once it is off allStores
 * returns an empty list and the flags turn false. Both choices are published with postValue, so
 * observers may hear of them after the call returns.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import java.util.Locale
import retrofit2.http.GET

/**
 * The stores of the store locator integration.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    /**
     * This radius is used when the integration sets none.
     */
    private const val DEFAULT_SEARCH_RADIUS_MILES = 25.0
    /**
     * This is the key of the cart line attribute; its value is the store id, or the store name
     * when the id is null.
     */
    private const val PICKUP_STORE_KEY = "_pickup_store"

    private interface StoresService {
        /**
         * The relative path is resolved against the integration URL given to createService.
         */
        @GET("stores")
        suspend fun stores(): List<StoreLocation>
    }

    private val integration: StoreLocatorIntegration?
        get() = IntegrationHelper.getIntegrationByTypeIfEnabled<StoreLocatorIntegration>()

    /** Store pickup comes with the store locator integration. */
    override val isStorePickupEnabled: Boolean
        get() = integration != null

    /**
     * Unlike the favorite store, this is not filled in from the preferences; it stays empty until
     * updateSelectedStore runs.
     */
    private val selectedStoreMutableLiveData = MutableLiveData<StoreLocation>()
    override val selectedStoreLiveData: LiveData<StoreLocation> = selectedStoreMutableLiveData
    private val favoriteStoreMutableLiveData = MutableLiveData<StoreLocation>()
    override val favoriteStoreLiveData: LiveData<StoreLocation>
        get() = favoriteStoreMutableLiveData.also {
            // The saved favorite is loaded the first time this is read while empty. It uses
            // setValue, so that first read must happen on the main thread.
            if (it.value == null) PreferencesHelper.getInstance().favoriteStore?.let(it::setValue)
        }

    /**
     * This is derived from selectedStore, which is set synchronously, so it turns true before the
     * LiveData delivers.
     */
    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    /**
     * It can be written only inside this object, through updateSelectedStore.
     */
    override var selectedStore: StoreLocation? = null
        private set

    override val showStoreHours: Boolean
        get() = integration?.showStoreHours == true

    override val defaultCountry: String?
        get() = integration?.defaultCountry

    /**
     * This builds a locale with a country and no language; for example, "CA" gives a locale with
     * country CA.
     */
    override val defaultLocale: Locale?
        get() = defaultCountry?.let { Locale("", it) }

    override val userSearchRadiusMiles: Double
        get() = integration?.searchRadiusMiles ?: DEFAULT_SEARCH_RADIUS_MILES

    override fun getMarkerResId(): Int = R.drawable.menu_icon_locator

    override suspend fun allStores(): List<StoreLocation> {
        // Without the integration an empty list is returned instead of making a request; request
        // errors reach the caller.
        val integration = integration ?: return listOf()
        return RetrofitHelper.createService<StoresService>(integration.url.orEmpty(), integration.key)
            .stores()
    }

    /**
     * All stores are fetched again on every call, and only those marked for pickup are kept.
     */
    override suspend fun getPickupAvailability(): List<StoreLocation> =
        allStores().filter { it.pickupAvailable }

    override suspend fun updateSelectedStore(store: StoreLocation?) {
        // The field is set first, then the LiveData, then the cart. The cart update suspends, so
        // readers of selectedStore see the new store before the cart holds it.
        selectedStore = store
        selectedStoreMutableLiveData.postValue(store)
        updateCartItems(store)
    }

    override suspend fun updateCartItems(store: StoreLocation?) {
        // A store sets the attribute on every cart line. Null removes the key from the lines that
        // have it, and the cart is pushed only when at least one line had the key, so a second
        // clear sends nothing.
        store?.let { CartRepository.addCustomAttributeToAllProducts(PICKUP_STORE_KEY, it.id ?: it.name.orEmpty()) }
            ?: CartRepository.products.takeIf { items -> items.any { PICKUP_STORE_KEY in it.attributes } }
                ?.let { items -> CartRepository.pushToSyncedCart(items.onEach { it.attributes -= PICKUP_STORE_KEY }) }
    }

    override fun updateFavoriteStore(store: StoreLocation?) {
        // The favorite is saved to the preferences before it is posted, so the lazy load in
        // favoriteStoreLiveData finds the same store after a restart.
        PreferencesHelper.getInstance().favoriteStore = store
        favoriteStoreMutableLiveData.postValue(store)
    }

    /**
     * This is only the store's own hours URL, and it is null when the store has none.
     */
    override fun storeHoursUrl(store: StoreLocation): String? = store.hoursUrl
}
