/*
 * A dashboard tab's view model that loads the blocks of one multi-block and serves as the callback
 * target for those blocks. On init, DashboardBlocksViewMapper builds the rows, and its beginSync
 * drives blocksStateLiveData. Block interactions arrive through the DashboardStateListener
 * overrides. State changes are queued on the mapper as payloads, while product opens, cart adds
 * and discounts run in viewModelScope. Their outcomes reach the UI as one-shot SingleLiveEvent
 * emissions, and loading is shown around the network work.
 */
package co.belvirex.app.dashboard.modules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.dashboard.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCache
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCacheInterface
import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddToCartUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so the view model can be created with no arguments, or with
 * replacements passed in.
 */
class DashboardTabViewModel constructor(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val dashboardBlocksViewMapper: DashboardBlocksViewMapper = DashboardBlocksViewMapper(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val addToCartUseCase: AddToCartUseCaseInterface = AddToCartUseCase(),
    private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
    private val logger: LogInterface = Logger,
    private val dashboardCustomBlockCache: DashboardCustomBlockCacheInterface = DashboardCustomBlockCache,
    private val applyDiscountUseCase: ApplyDiscountUseCase = ApplyDiscountUseCase(),
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel(),
    DashboardStateListener {

    /**
     * Fixed messages passed to the logger when the matching coroutine fails.
     */
    companion object {
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
    }

    /**
     * Holds null until the mapper publishes a state, and init uses that null to decide whether to
     * load.
     */
    val blocksStateLiveData = MutableLiveData<DashboardBlocksState>()
    private var multiBlockName: String? = null

    // For opening the ProductDetails of a clicked product.
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()

    // For opening the CartFragment when the carted items have been added successfully.
    val showCartLiveEvent = SingleLiveEvent<Unit>()
    /**
     * Carries the toast text with its type, emitted through postValue so callers on any thread can
     * use it.
     */
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()

    // For opening the CollectionDetails based on a clicked collection.
    val showCollectionLiveEvent = SingleLiveEvent<String>()

    /**
     * Re-read from the configuration on every access, and a missing themeOptions or floatingCart
     * counts as false.
     */
    private val floatingCartEnabled
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    override fun onCleared() {
        super.onCleared()
        // Stops the mapper's pending work once the view model is cleared, since its coroutine
        // scope is also cancelled then.
        dashboardBlocksViewMapper.cancelAsyncRequests()
    }

    /**
     * Loads the blocks of the given multi-block, unless they are already loaded.
     */
    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName
        // A repeated init, for example after the view is recreated with this view model retained,
        // does not reload once a state exists.
        if (blocksStateLiveData.value == null) {
            viewModelScope.launch {
                val rows = dashboardBlocksViewMapper.map(multiBlockName)
                // The mapper receives a mutable copy of the rows along with the LiveData, and it
                // is the one that posts states into it.
                dashboardBlocksViewMapper.beginSync(rows.toMutableList(), blocksStateLiveData)
            }
        }
    }

    /**
     * Stores the device height used when sizing custom blocks.
     */
    fun setCustomBlockDeviceHeight(height: Float) {
        // The height goes into the shared custom block cache rather than into this view model.
        dashboardCustomBlockCache.setDeviceHeight(height)
    }

    override fun onStateChanged(action: DashboardAction) {
        // The lambda defers payload creation to the mapper, which decides when the queued item is
        // built.
        dashboardBlocksViewMapper.addToQueue { action.createPayload() }
    }

    override fun openProduct(
        productRawId: String,
        variantRawId: String?,
        source: ProductViewSource
    ) {
        // The variant id is passed through to the product event, and the other entry points leave
        // it null.
        fetchAndShowProduct(
            productRawId = productRawId,
            source = source,
            variantRawId = variantRawId
        )
    }

    override fun addToCart(items: List<AddToCartItem>) {
        viewModelScope.launch {
            try {
                // Loading stays visible for the whole add, and the finally block hides it on
                // success and on failure alike.
                showLoading()

                addToCartUseCase(items, CartAddSource.dashboard_custom_block)

                // With the floating cart enabled, the view does not navigate to the cart after a
                // successful add.
                if (floatingCartEnabled.not()) {
                    showCartLiveEvent.call()
                }
            } catch (e: Exception) {
                // Failures are only logged, so the user sees the loader vanish with no cart
                // navigation.
                logger.logError(TAG, ADD_TO_CART_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }

    override fun showToast(toast: String, toastType: ToastType) {
        showToastLiveEvent.postValue(Pair(toast, toastType))
    }

    override fun openCollection(collectionRawId: String) {
        showCollectionLiveEvent.postValue(collectionRawId)
    }

    override fun applyDiscount(discount: String) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase(discount)
            } catch (e: UserException) {
                // UserException carries a user-facing message resolved through the resource
                // repository, and a null result shows an empty toast.
                showToast(e.errorMessage(resourceRepository).orEmpty(), ToastType.ERROR)
            } catch (e: Exception) {
                // Other failures are logged with their own message and shown to no one.
                logger.logError(TAG, e.message, e)
            }
        }
    }

    fun onProductClicked(product: UGCProduct) {
        // Products without an id are ignored, so no loading or navigation happens.
        product.productId?.let {
            fetchAndShowProduct(
                productRawId = it,
                source = ProductViewSource.dashboard_four_sixty_block
            )
        }
    }

    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {
        // A null id leaves the click without effect.
        productId?.let {
            fetchAndShowProduct(
                productRawId = it,
                source = source
            )
        }
    }

    private fun DashboardAction.createPayload(): DashboardBlocksPayload {
        // The when is an expression over the sealed DashboardAction, so any new subtype fails to
        // compile until a branch is added here.
        return when (this) {
            is DashboardAction.MultiplierChanged -> DashboardBlocksPayload.MultiplierChanged(
                multiplier = multiplier,
                blockId = blockId
            )
        }
    }

    private fun fetchAndShowProduct(
        productRawId: String,
        source: ProductViewSource,
        variantRawId: String? = null,
    ) {
        viewModelScope.launch {
            try {
                showLoading()

                // The raw id is turned into a product id before the lookup.
                val product = shopifyProductsDataSource
                    .findProductById(rawIdHelper.toProductId(productRawId))

                showProductLiveEvent.postValue(
                    ProductWithIntentParams(
                        product = product,
                        source = source,
                        variantRawId = variantRawId,
                    )
                )
            } catch (e: Exception) {
                // On failure nothing is posted, so no details screen opens, and only the log
                // records it.
                logger.logError(TAG, FETCH_AND_SHOW_PRODUCT_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }
}
