/*
 * Loads the notification list once, when the view model is created, and publishes it at once with
 * the app icon. It then enriches each notification with Shopify products, variants and
 * collections, fetched in parallel. Product and collection ids come from the notification's own
 * field or, for a destination of the matching page type, from the destination's ID query parameter
 * or last path segment; variant ids come only from the variant field. Each lookup writes matches
 * onto the shared Notification objects and re-emits the same data so observers redraw. The
 * progress flag turns on before the fetch and off once all lookups end or the first fetch fails.
 */
package co.belvirex.app.notifications.modules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.notifications.utils.repositories.NotificationRepository
import co.belvirex.app.notifications.utils.repositories.NotificationRepositoryInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.commonandroid.extensions.livedata.refresh
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.models.customnotifications.QueryParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class NotificationsViewModel(
    private var logger: LogInterface = Logger,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    notificationRepository: NotificationRepositoryInterface = NotificationRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val shopifyProductsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val shopifyVariantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
) : ViewModel() {
    /**
     * Holds one NotificationsData whose notifications are later mutated in place by the three
     * setters; refresh re-posts this same instance.
     */
    val notificationsDataLiveData = MutableLiveData<NotificationsData>()
    val progressLiveData = MutableLiveData<Boolean>()
    /**
     * One-shot error signal, fired only when the initial fetch or the id extraction throws.
     */
    val notificationsErrorLiveData = SingleLiveEvent<Unit>()

    init {
        // The catch covers the repository call and the id extraction, but not the coroutine
        // launched inside fetchNotificationsShopifyData, which handles its own errors.
        viewModelScope.launch {
            try {
                showLoading()

                val notifications = notificationRepository.fetchNotifications()
                notificationsDataLiveData.postValue(
                    NotificationsData(
                        notifications = notifications,
                        appIconUrl = belvirexConfiguration.app?.appIcon
                    )
                )

                // The progress flag stays on until this method or its inner coroutine turns it
                // off.
                fetchNotificationsShopifyData(notifications)
            } catch (e: Exception) {
                logger.logError(tag = Logger.getTAG(this), message = e.localizedMessage, throwable = e)
                notificationsErrorLiveData.postCall()
                hideLoading()
            }
        }
    }

    private suspend fun fetchNotificationsShopifyData(notifications: List<Notification>) {
        // The productId field wins over the destination and is converted with toProductId. For
        // example, productId null with a PRODUCT destination whose ID is "123" gives
        // toProductId("123"). Notifications with neither yield nothing.
        val productIds = notifications
            .mapNotNull { it.productId?.let { productId -> rawIdHelper.toProductId(productId) } ?: run {
                    if(it.destination?.page == DestinationPage.PRODUCT) {
                        it.destination
                            ?.getQueryParameterOrLastPathSegment(QueryParameter.ID)
                            ?.let { rawIdHelper.toProductId(it) }
                    } else { null }
                }
            }
        // Variants have no destination fallback.
        val variantIds = notifications
            .mapNotNull { it.variantId?.let { variantId -> rawIdHelper.toVariantId(variantId) } }
        // Collection ids are passed on raw, without conversion.
        val collectionIds = notifications
            .mapNotNull { it.collectionId ?: run {
                    if(it.destination?.page == DestinationPage.COLLECTION) {
                        it.destination?.getQueryParameterOrLastPathSegment(QueryParameter.ID)
                    } else { null }
                }
            }

        // With no ids at all, loading ends at once. Otherwise it ends only after all three lookups
        // complete. Each lookup catches its own exceptions, so a failure is just logged and the
        // others still finish.
        if(productIds.isNotEmpty() || variantIds.isNotEmpty() || collectionIds.isNotEmpty()) {
            // Launched separately, so this method returns before the lookups finish.
            viewModelScope.launch {
                awaitAll(
                    async { validateNotificationsProducts(productIds, notifications) },
                    async { validateNotificationsVariants(variantIds, notifications) },
                    async { validateNotificationsCollections(collectionIds, notifications) }
                )

                hideLoading()
            }
        } else {
            hideLoading()
        }
    }

    private suspend fun validateNotificationsProducts(
        productIds: List<String>,
        notifications: List<Notification>
    ) {
        try {
            // Returning early skips both the network call and the refresh.
            if (productIds.isEmpty()) return

            // A null result becomes an empty list, so the setter still runs and refreshes the data
            // even with no matches.
            val products = shopifyProductsDataSource.findProductsById(productIds).orEmpty()
            setNotificationsProducts(notifications, products)
        } catch (e: Exception) {
            logger.logError(tag = Logger.getTAG(this), message = e.localizedMessage, throwable = e)
        }
    }

    private suspend fun validateNotificationsVariants(
        variantIds: List<String>,
        notifications: List<Notification>
    ) {
        try {
            if (variantIds.isEmpty()) return

            // Unlike products, this result is passed to the setter as is, without a null fallback.
            val variants = shopifyVariantsDataSource.findVariantsById(variantIds)
            setNotificationsVariants(notifications, variants)
        } catch (e: Exception) {
            logger.logError(tag = Logger.getTAG(this), message = e.localizedMessage, throwable = e)
        }
    }

    private suspend fun validateNotificationsCollections(
        collectionRawIds: List<String>,
        notifications: List<Notification>
    ) {
        try {
            if (collectionRawIds.isEmpty()) return

            // These are raw ids, so they are matched later against collection.collection.id
            // directly.
            val collections = shopifyCollectionsDataSource.getCollectionsWithFirstProductImage(collectionRawIds)
            setNotificationsCollections(notifications, collections)
        } catch (e: Exception) {
            logger.logError(tag = Logger.getTAG(this), message = e.localizedMessage, throwable = e)
        }
    }

    private fun setNotificationsProducts(
        notifications: List<Notification>,
        products: List<Storefront.Product>
    ) {
        notifications.forEach { notification ->
            val productId = notification.productId ?: run {
                if(notification.destination?.page == DestinationPage.PRODUCT) {
                    notification.destination?.getQueryParameterOrLastPathSegment(QueryParameter.ID)
                } else { null }
            }

            // The first match wins. With no match, any product already on the notification is left
            // as it is.
            products.find {
                rawIdHelper.rawId(it) == productId
            }?.let { product -> notification.product = product }
        }

        onFinishedLoadingShopifyData()
    }

    private fun setNotificationsVariants(
        notifications: List<Notification>,
        variants: List<Storefront.ProductVariant>
    ) {
        notifications.forEach {
            // Matches against the raw variantId field only.
            variants.find { variant -> rawIdHelper.rawId(variant) == it.variantId }
                ?.let { variant -> it.variant = variant }
        }

        onFinishedLoadingShopifyData()
    }

    private fun setNotificationsCollections(
        notifications: List<Notification>,
        collections: List<BelvirexCollectionWithImage>
    ) {
        notifications.forEach {
            val collectionId = it.collectionId ?: run {
                if(it.destination?.page == DestinationPage.COLLECTION) {
                    it.destination?.getQueryParameterOrLastPathSegment(QueryParameter.ID)
                } else { null }
            }

            // A notification whose id matches no collection keeps its previous collection value.
            collections.find { collection -> collection.collection.id == collectionId }
                ?.let { collection -> it.collection = collection }
        }

        onFinishedLoadingShopifyData()
    }

    /**
     * Each setter calls this, so the data can be re-emitted up to three times, once per lookup
     * that returned.
     */
    private fun onFinishedLoadingShopifyData() {
        notificationsDataLiveData.refresh()
    }

    private fun showLoading() {
        // postValue hands the value to the main thread, so these can be called from the coroutine.
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }
}
