package co.belvirex.app.modules.quickadd

import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.shopify.firstAvailableVariant
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.utilities.Logger

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.shopify.buy3.Storefront

import kotlinx.coroutines.launch

/**
 * The quick add dialog's state: the product with its first available variant chosen (its first
 * variant when every one is sold out); adding puts the chosen variant in the cart and closes the
 * dialog, and a sold-out variant is refused. An add that fails shows its error, the dialog open.
 */
class QuickAddViewModel(
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase()
) : BaseQuickOpenProductViewModel() {

    private var product: Storefront.Product? = null
    private var analyticsParams = CartAnalyticsParams()

    /** The message of an add that failed: the refusal's own, else the generic one. */
    val addToCartErrorLiveEvent = SingleLiveEvent<String>()

    fun init(
        product: Storefront.Product,
        collection: BelvirexCollection?,
        cartAddSource: CartAddSource,
        cartUpdateSource: CartUpdateSource
    ) {
        this.product = product
        analyticsParams = CartAnalyticsParams(
            cartAddSource = cartAddSource,
            cartAddType = CartAddType.product_add,
            cartUpdateSource = cartUpdateSource,
            cartUpdateType = CartUpdateType.product_added,
            collectionRawId = collection?.id,
            collectionTitle = collection?.displayTitle
        )
        setupProduct(product)
        updateSelectedVariant(product, product.firstAvailableVariant ?: product.firstVariant)
    }

    fun onAddToCartClicked() {
        val product = product ?: return
        val variant = selectedVariant?.takeIf { it.isAvailableForSale } ?: return
        viewModelScope.launch {
            try {
                addItemsToCartUseCase(listOf(CartItem(product, variant)), analyticsParams)
                updateScreenEvent.value = Unit
            } catch (exception: Exception) {
                Logger.logError(Logger.getTAG(this@QuickAddViewModel), exception.message, exception)
                addToCartErrorLiveEvent.value = (exception as? UserException)?.errorMessage(ResourceRepository)
                    ?: ResourceRepository.getString(R.string.belvirex_generic_error_message)
            }
        }
    }
}
