/*
 * Turns add-to-cart requests into cart items backed by store variants and passes them, with
 * analytics parameters, to AddItemsToCartUseCase. invoke converts first: it fetches each distinct
 * variant ID through the variants data source, pairs every request with its variant, and attaches
 * a subscription selling plan when one is requested. Requests whose variant is missing or whose
 * selling plan can't be resolved are dropped. If none remain, a FetchFailedException is thrown
 * before anything is added.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.interfaces.AddToCartUseCaseInterface
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

/**
 * The default for addItemsToCartUseCase is built from the earlier cartRepository and
 * checkoutRepository parameters, so those parameters must stay declared before it.
 */
class AddToCartUseCase(
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase(
        cartRepository,
        checkoutRepository,
        AnalyticsHelper.newInstance(),
    ),
    private val logger: LogInterface = Logger,
) : AddToCartUseCaseInterface {

    /**
     * Conversion runs first, so a request that yields no usable items throws here and never
     * reaches the cart or analytics.
     */
    override suspend fun invoke(items: List<AddToCartItem>, cartAddSource: CartAddSource) {
        val cartItems = convertToCartItems(items)
        // The checkout may be null, in which case the analytics cart ID is null too.
        val currentCheckout = checkoutRepository.checkout
        val cartAnalyticsParams = CartAnalyticsParams(
            cartAddSource = cartAddSource,
            cartAddType = CartAddType.custom_block_add,
            cartUpdateSource = CartUpdateSource.custom_block_add,
            cartUpdateType = CartUpdateType.product_added,
            cartId = currentCheckout?.cartRawId,
        )

        addItemsToCartUseCase(
            items = cartItems,
            cartAnalyticsParams = cartAnalyticsParams,
        )
    }

    /**
     * Convert cart items to variants of the store.
     * Throw an exception if no variants are found for the given items.
     */
    private suspend fun convertToCartItems(items: List<AddToCartItem>): List<CartItem> {
       // Distinct IDs keep the lookup from asking twice for one variant; requests sharing a
       // variant still each become their own cart item below.
       val rawIds = items.map { RawIdHelper.toVariantId(it.variantRawId) }.distinct()
       val variants = findVariants(rawIds)
        // A request is matched by comparing its raw variant ID with each fetched variant's raw ID;
        // unmatched requests and those whose selling plan is rejected are dropped by mapNotNull.
        val cartItems = items.mapNotNull { item ->
            variants
                .find { variant -> RawIdHelper.rawId(variant) == item.variantRawId }
                ?.let { variant ->
                    CartItem(
                        variant.product,
                        variant,
                        item.quantity,
                        attributes = item.attributes.associate { it.key to it.value },
                    ).setSellingPlan(
                        RawIdHelper.rawId(variant.product),
                        item.sellingPlanRawId,
                    )
                }
       }
        // Partial success is allowed: with three requests, one unknown variant and one bad selling
        // plan, one item is returned; only zero items throws.
        if (cartItems.isEmpty()) {
            throw AsyncException.FetchFailedException("No variants found for given IDs in store")
        }
        return cartItems
    }

    private suspend fun findVariants(variantIds: List<String>): List<Storefront.ProductVariant> {
        return variantsDataSource.findVariantsById(variantIds)
    }

    /**
     * Returns the item unchanged when no plan is requested, the item with a plan applied when it
     * resolves, and null when it can't.
     */
    private fun CartItem.setSellingPlan(
        productRawId: String,
        sellingPlanRawId: String,
    ): CartItem? {

        if (sellingPlanRawId.isEmpty()) {
            return this
        }
        // The raw selling plan ID is converted so it can be compared with the sellingPlanId values
        // in the product's interval list.
        val sellingPlanId = RawIdHelper.toSellingPlanId(sellingPlanRawId)

        // A product not found or not of the Shopify subscription type leads to the null branch
        // below.
        val subscriptionProduct =
            subscriptionProductsRepository.getProduct(productRawId) as? ShopifySubscriptionProduct

        subscriptionProduct?.let { product ->
            val sellingPlan =
                product.getSubscriptionIntervalsList(this)
                    .find { it.sellingPlanId == sellingPlanId }

            //this could happen in case wrong selling id passed for some reason
            if (sellingPlan == null) {
                logger.logError(this@AddToCartUseCase.TAG, "Invalid selling plan id $sellingPlanRawId for product $productRawId")

                return null
            }
            // The item gets a copy of the repository's product carrying the chosen plan's
            // purchase, discount and frequency fields, so the stored product itself isn't modified
            // here.
            this.subscriptionProduct = product.copy(
                purchaseType = sellingPlan.purchaseType,
                discountType = sellingPlan.discountType,
                discountAmount = sellingPlan.discountAmount,
                sellingPlanId = sellingPlan.sellingPlanId,
                shopifyFrequency = sellingPlan.shopifyFrequency,
            )
            return this
        } ?: run {
            // Returning null here drops this request from the cart items, as for an unknown
            // selling plan.
            logger.logError(this@AddToCartUseCase.TAG, "Product $productRawId doesn't have selling plans")
            return null
        }
    }
}
