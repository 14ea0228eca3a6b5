/*
 * Loads the UGC posts once into imagesLiveData, and turns a tapped post's product into a fetched
 * product sent through showProductLiveEvent. Both paths run in viewModelScope and bracket their
 * work with showLoading and hideLoading.
 */
package co.belvirex.app.ugc.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/**
 * All the UGC posts, and the product page of a tapped post's product.
 */
class UGCViewModel(
    private val ugcRepository: UGCRepositoryInterface = BelvirexBaseApplication.instance.ugcFeature.ugcRepository,
    private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
    private val logger: LogInterface = Logger
) : BaseViewModel() {

    val imagesLiveData = MutableLiveData<List<UGCImage>>()
    val showProductLiveEvent = SingleLiveEvent<Storefront.Product>()

    fun init() {
        // Any non-null value, even the empty list left by a failed fetch, stops a second load.
        if (imagesLiveData.value != null) return
        viewModelScope.launch {
            showLoading()
            // A failure is logged and becomes an empty list, so observers always get a value and
            // hideLoading still runs.
            imagesLiveData.value = try {
                ugcRepository.getUGCImages()
            } catch (e: Exception) {
                logger.logError(TAG, "Failed to fetch UGC images", e)
                emptyList()
            }
            hideLoading()
        }
    }

    fun onProductClicked(product: UGCProduct) {
        // A product without a product id is ignored, with no loading shown.
        val productId = product.productId ?: return
        viewModelScope.launch {
            try {
                showLoading()
                // The raw id is turned into a product id before the lookup; postValue delivers the
                // result on the main thread.
                showProductLiveEvent.postValue(shopifyProductsDataSource.findProductById(RawIdHelper.toProductId(productId)))
            } catch (e: Exception) {
                logger.logError(TAG, "Failed to fetch the UGC product", e)
            } finally {
                // Hides loading on success and on failure alike.
                hideLoading()
            }
        }
    }
}
