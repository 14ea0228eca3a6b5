/*
 * Runs the gift picker. initFromCart loads the gift engine's gifts, fetches their products, builds
 * GiftProductItem rows and publishes them; the dialog then calls selectGiftProduct on taps and
 * addToCart on confirm. giftProducts is the single list all three methods read and replace, and
 * every change is pushed to giftProductsLiveData. The variant state comes from
 * BaseQuickOpenProductViewModel through setupProduct, updateSelectedVariant and selectedVariant,
 * so a successful selectGiftProduct must come before addToCart can act. A failure in either
 * coroutine is logged and reported once through errorLiveEvent.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.firstAvailableVariant
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * The gifts of the settings' gift engine against the cart: a gift whose threshold the cart's
 * subtotal (its gift aside) has not reached is locked; the gift already in the cart is selected.
 * The chosen gift, in the variant its options name, goes to the cart as its free gift.
 */
class GiftWithPurchaseViewModel(
    private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: LogInterface = Logger,
) : BaseQuickOpenProductViewModel() {

    val addToBagButtonTextLiveData = MutableLiveData<String>()
    val giftProductsLiveData = MutableLiveData<List<GiftProductItem>?>()
    /**
     * True only when the chosen gift's current variant is available for sale; each load resets it
     * to false.
     */
    val giftSelectedLiveData = MutableLiveData<Boolean>()
    val minThresholdAmountLiveData = MutableLiveData<BigDecimal?>()
    val addedToCartLiveEvent = SingleLiveEvent<Unit>()
    val errorLiveEvent = SingleLiveEvent<Unit>()

    /**
     * The latest rows, kept in step with giftProductsLiveData; addToCart finds the chosen gift
     * here.
     */
    private var giftProducts: List<GiftProductItem> = emptyList()

    fun initFromCart() {
        addToBagButtonTextLiveData.value = resourceRepository.getString(R.string.common_add_to_cart)
        viewModelScope.launch {
            try {
                val gifts = giftEngineRepository.gifts
                // Gift ids are converted to product ids for the lookup, then the results are keyed
                // back by raw id so each gift finds its product by its own productId. Gifts with
                // no productId are left out of the request.
                val products = productsDataSource
                    .findProductsById(gifts.mapNotNull { it.productId?.let(RawIdHelper::toProductId) }, false)
                    .orEmpty().associateBy { RawIdHelper.rawId(it) }
                // The free gift is left out so a gift in the cart never counts toward a threshold.
                // Example: lines of 30 and 25 plus a free gift give 55, so a gift at 60 is locked
                // and one at 50 is not.
                val subtotal = cartRepository.products.filterNot { it.isFreeGift }.sumOf { it.subtotal }
                val giftInCart = cartRepository.products.firstOrNull { it.isFreeGift }
                giftProducts = gifts.mapNotNull { gift ->
                    val product = products[gift.productId] ?: return@mapNotNull null
                    // If this construction throws, the whole load ends in the catch below and no
                    // rows are published.
                    val threshold = BigDecimal(gift.thresholdAmount)
                    // The match is by product id, so any variant of the gift's product in the cart
                    // marks the row as selected.
                    val inCart = giftInCart?.product?.id == product.id
                    GiftProductItem(
                        id = product.id.toString(),
                        imageUrl = product.image.orEmpty(),
                        selected = inCart,
                        thresholdAmount = threshold,
                        locked = subtotal < threshold,
                        description = gift.description ?: product.title.orEmpty(),
                        product = product,
                        variant = giftInCart?.variant?.takeIf { inCart }
                    )
                }
                // Null when no gift survived the filtering.
                minThresholdAmountLiveData.value = giftProducts.minOfOrNull { it.thresholdAmount }
                giftProductsLiveData.value = giftProducts
                // Reset before reselecting, so a cart with no gift ends with nothing chosen. When
                // a gift is in the cart, the selectGiftProduct call below overwrites this.
                giftSelectedLiveData.value = false
                // Reselecting the in-cart gift sets up the base's product and variant, which
                // addToCart needs. selectGiftProduct ignores locked items, so an in-cart gift
                // whose threshold is no longer met keeps its selected row but sets up no product
                // or variant.
                giftProducts.firstOrNull { it.selected }?.let(::selectGiftProduct)
            } catch (e: Exception) {
                // A null message is logged as an empty string.
                logger.logError(Logger.getTAG(this@GiftWithPurchaseViewModel), e.message.orEmpty(), e)
                errorLiveEvent.call()
            }
        }
    }

    /** Chooses [giftProductItem], unless it is locked, at its variant in the cart or its first for sale. */
    fun selectGiftProduct(giftProductItem: GiftProductItem) {
        // A locked gift leaves the rows and the variant state untouched.
        if (giftProductItem.locked) return
        // Exactly one row, matched by id, ends up selected; the copies give the list's differ new
        // items to compare.
        giftProducts = giftProducts.map { it.copy(selected = it.id == giftProductItem.id) }
        giftProductsLiveData.value = giftProducts
        // The base is pointed at this product before its variant is applied.
        setupProduct(giftProductItem.product)
        // With no cart variant, the first available variant is used.
        updateSelectedVariant(giftProductItem.product, giftProductItem.variant ?: giftProductItem.product.firstAvailableVariant)
        giftSelectedLiveData.value = selectedVariant.isAvailableForSale
    }

    override fun onProductOptionValueSelected(productOptionPosition: Int, productOptionValuePosition: Int) {
        super.onProductOptionValueSelected(productOptionPosition, productOptionValuePosition)
        // A new option value can change the base's selectedVariant, so availability is read again
        // after the base has handled it.
        giftSelectedLiveData.value = selectedVariant.isAvailableForSale
    }

    /** Puts the chosen gift in the cart as its free gift, in place of any earlier one. */
    fun addToCart() {
        // Does nothing when no row is selected or no variant is set.
        val product = giftProducts.firstOrNull { it.selected }?.product ?: return
        val variant = selectedVariant ?: return
        viewModelScope.launch {
            try {
                val gift = CartItem(product, variant).apply { freeGiftType = FreeGiftType.THRESHOLD_AMOUNT }
                // The cart's lines are passed again with every free gift filtered out and the new
                // one appended.
                cartRepository.addProducts(cartRepository.products.filterNot { it.isFreeGift } + gift)
                addedToCartLiveEvent.call()
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this@GiftWithPurchaseViewModel), e.message.orEmpty(), e)
                errorLiveEvent.call()
            }
        }
    }
}
