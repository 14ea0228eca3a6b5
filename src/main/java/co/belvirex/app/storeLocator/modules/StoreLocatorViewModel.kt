/*
 * Backs a store-picker screen by loading stores from the repository for a selection mode and
 * caching them as the base list. A typed search narrows that cached list: the query is geocoded,
 * and only stores within the user's search radius of the matched address are kept. Choosing a
 * store saves it, then refetches checkout for the cart's products before signalling the screen to
 * close. Results, progress and errors reach the screen through LiveData and single events posted
 * from coroutines in viewModelScope. A search only finds stores after updateStores has filled the
 * cache.
 */
package co.belvirex.app.storeLocator.modules

import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.utils.AndroidLocationProvider
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class StoreLocatorViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: LogInterface = Logger,
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val androidLocationProvider: AndroidLocationProvider = AndroidLocationProvider(),
    private val cartRepository: CartRepositoryInterface = CartRepository
) : ViewModel() {

    companion object {
        /**
         * Converts the repository's radius in miles to meters for Location.distanceTo, so a 5 mile
         * radius becomes 8046.7 meters.
         */
        private const val MILES_TO_METERS = 1609.34
    }

    /**
     * Holds only the latest geocoder search, so a newer query can cancel an older one; onCleared
     * cancels it too.
     */
    private var job: Job? = null

    var userErrorLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val storesLiveData: MutableLiveData<List<StoreLocation>> = MutableLiveData()
    val selectedStoreLiveData: LiveData<StoreLocation> =
        storeLocatorRepository.selectedStoreLiveData
    val favoritedStoreLiveData: LiveData<StoreLocation> =
        storeLocatorRepository.favoriteStoreLiveData

    val showStoreHoursLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val progressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val finishStoreLocatorLiveEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val startStoreHoursWebViewLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val markerResId: Int = storeLocatorRepository.getMarkerResId()
    /**
     * The list from the last updateStores run; blank searches show it again and geocoder searches
     * filter it, and it stays empty until the first load finishes.
     */
    private var stores: List<StoreLocation> = listOf()

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     * Progress is turned on before the coroutine starts and off only after the fetch resolves; a
     * null mode yields an empty list without asking the repository.
     */
    fun updateStores(storeSelectionMode: StoreSelectionMode?) {
        showStoreHoursLiveData.postValue(storeLocatorRepository.showStoreHours)
        progressLiveData.postValue(true)

        viewModelScope.launch {
            var stores: List<StoreLocation>

            try {
                if (storeSelectionMode == null) {
                    stores = listOf()
                } else {
                    when (storeSelectionMode) {
                        StoreSelectionMode.ALL_STORES -> {
                            stores = storeLocatorRepository.allStores()
                        }
                        StoreSelectionMode.SELECT_PICKUP_STORE -> {
                            stores = storeLocatorRepository.getPickupAvailability()
                        }
                    }
                }
            } catch (e: Exception) {
                logger.logError(
                    tag = TAG,
                    message = "Error fetching store locations",
                    throwable = e
                )

                // Wrapping the text in UserException makes onError show this message rather than
                // the generic one.
                onError(UserException(resourceRepository.getString(R.string.user_error_message_default_retrieving_data)))
                stores = listOf()
            }

            // The cache is replaced even after a failure, so later searches then filter an empty
            // list.
            this@StoreLocatorViewModel.stores = stores
            progressLiveData.postValue(false)
            storesLiveData.postValue(this@StoreLocatorViewModel.stores)

        }
    }

    fun onSearchChanged(searchQuery: String) {
        nativeGeocoderSearch(searchQuery)
    }

    /**
     * The store is saved before checkout is refetched, and the finish event is posted only if both
     * calls succeed; progress is cleared in finally either way.
     */
    fun updateSelectedStore(store: StoreLocation?) {
        progressLiveData.postValue(true)

        viewModelScope.launch {
            try {
                storeLocatorRepository.updateSelectedStore(store)
                checkoutRepository.fetchCheckout(cartRepository.products)
                finishStoreLocatorLiveEvent.postValue(true)
            } catch (e: Exception) {
                onError(e)
            } finally {
                progressLiveData.postValue(false)
            }
        }
    }

    fun updateFavoritedStore(store: StoreLocation?) {
        storeLocatorRepository.updateFavoriteStore(store)
    }

    fun onStoreHoursClicked(store: StoreLocation) {
        // Uses value rather than postValue, so this must be called on the main thread.
        startStoreHoursWebViewLiveEvent.value = storeLocatorRepository.storeHoursUrl(store)
    }

    /**
     * A UserException's own message is shown as is, and any other exception maps to the generic
     * default string.
     */
    private fun onError(exception: Exception) {
        userErrorLiveEvent.postValue(
            if (exception is UserException) exception.message
            else resourceRepository.getString(R.string.user_error_message_default)
        )
    }

    private fun nativeGeocoderSearch(searchQuery: String) {

        //Show full list for blank searches
        if(searchQuery.trim().isBlank()) {
            storesLiveData.postValue(stores)
            return
        }

        val defaultCountry = storeLocatorRepository.defaultCountry
        val defaultLocale = storeLocatorRepository.defaultLocale

        // If either default is missing the search does nothing: no progress change and the shown
        // list stays as it was.
        if(defaultCountry != null && defaultLocale != null) {
            // The default country is appended to narrow the geocoder's match, so a query "Main St"
            // with a country value C becomes "Main St C".
            val query = "$searchQuery $defaultCountry"
            val geocoder = androidLocationProvider.newGeocoder(
                context = belvirexBaseApplication,
                locale = defaultLocale
            )

            if(job?.isActive == true) {
                job?.cancel()
            }

            progressLiveData.postValue(true)
            job = viewModelScope.launch {
                // A geocoder exception or no match both give a null address, which ends as an
                // empty list rather than an error message.
                val address: Address? = try {
                    withContext(Dispatchers.IO) { fetchAddress(geocoder, query) }
                } catch (e: Exception) {
                    null
                } finally {
                    progressLiveData.postValue(false)
                }

                val result: List<StoreLocation>? = address?.let { filterNearbyStores(it) }

                // When nothing matched, the screen gets an empty list instead of keeping the
                // previous results.
                storesLiveData.postValue(result ?: emptyList())
            }
        }
    }

    private fun filterNearbyStores(address: Address): List<StoreLocation> {
        val location = androidLocationProvider.newLocation(address.latitude, address.longitude)
        // For example, with a 10 mile radius stores must lie under 16093.4 meters from the
        // geocoded point.
        val searchRadiusInMeters = storeLocatorRepository.userSearchRadiusMiles * MILES_TO_METERS

        // The comparison is strict, so a store exactly on the radius is excluded.
        return stores.filter { store ->
            abs(location.distanceTo(store.location)) < searchRadiusInMeters
        }
    }

    /**
     * Asks for at most one match and takes the first, giving null for a null or empty result;
     * callers run it on Dispatchers.IO because the lookup blocks.
     */
    private fun fetchAddress(geocoder: Geocoder, query: String): Address? = geocoder
        .getFromLocationName(query, 1)
        ?.firstOrNull()
}
