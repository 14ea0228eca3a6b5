/*
 * Adds a batch of items to the cart and logs analytics for it. Equal items in the batch are
 * merged, then split into items already in the cart and new lines. A line-count limit is enforced,
 * and the new lines are appended through the cart repository. Cart-updated events are logged at
 * once, except with a Shopify cart data source and no cart id. Those are held in
 * lastCartUpdatedEvent until the checkout repository signals checkout creation, then logged with
 * the checkout id and dropped.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

class AddItemsToCartUseCase(
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
) {
    /**
     * Cart-updated events waiting for checkout creation. logAnalyticsEvents fills it and
     * logLastCartUpdatedEvent empties it.
     */
    var lastCartUpdatedEvent: MutableList<LastAddCartUpdatedEvent> = mutableListOf()
    /**
     * This is the checkout repository's own event object, so the observer added in init runs
     * whenever that repository posts it.
     */
    val checkoutCreatedEvent: SingleLiveEvent<Unit> = checkoutRepository.checkoutCreatedEvent
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository


    init {
        // Registered once per instance and never removed; each checkout creation logs the events
        // held until then.
        checkoutCreatedEvent.observeForever {
            logLastCartUpdatedEvent()
        }
    }

    private companion object {
        /**
         * Upper bound on distinct lines in the cart. Only new lines count toward it, since items
         * already in the cart only change quantity.
         */
        const val MAX_LINE_ITEM_COUNT = 250
    }

    /**
     * Throws UserException with a localized message when the new lines would take the cart past
     * MAX_LINE_ITEM_COUNT. The cart is not updated in that case.
     */
    @Throws(UserException::class)
    suspend operator fun invoke(
        items: List<CartItem>,
        cartAnalyticsParams: CartAnalyticsParams
    ) {
        // An empty batch changes nothing and logs nothing.
        if (items.isEmpty()) {
            return
        }

        // Equal items are merged by summing their counts into the first one: A×2, A×3, B×1 becomes
        // A×5, B×1. Each line is then checked and logged once.
        val addCartItems = arrayListOf<CartItem>()
        for (item in items) {
            val existingItem = addCartItems.firstOrNull { it == item }
            when (existingItem) {
                null -> addCartItems.add(item)
                else -> existingItem.count += item.count
            }
        }

        var existingCartItems = addCartItems.filter {
            cartRepository.products.contains(it)
        }

        var newCartItems = addCartItems.filter {
            !cartRepository.products.contains(it)
        }
        // Example: 248 lines in the cart plus 3 new ones gives 251, which exceeds 250 and throws.
        if (cartRepository.products.size + newCartItems.size > MAX_LINE_ITEM_COUNT) {
            throw UserException(
                resourceRepository.getString(
                    R.string.cart_error_max_line_items_reached,
                    MAX_LINE_ITEM_COUNT
                )
            )
        }

        // The cart's products taken before the new lines are added. logAnalyticsEvents searches it
        // for the entries of existing items.
        val finalProducts = cartRepository.products
        cartRepository.addProducts(
            finalProducts + newCartItems
        )
        logAnalyticsEvents(
            addCartItems = addCartItems,
            existingCartItems = existingCartItems,
            finalProducts = finalProducts,
            newCartItems = newCartItems,
            cartAnalyticsParams = cartAnalyticsParams
        )
    }

    private fun logAnalyticsEvents(
        addCartItems: List<CartItem>,
        existingCartItems: List<CartItem>,
        finalProducts: List<CartItem>,
        newCartItems: List<CartItem>,
        cartAnalyticsParams: CartAnalyticsParams
    ) {
        // For an item already in the cart, the count of its matching entry is raised by the added
        // amount here, then the increase is logged. An item with no match is skipped.
        for (existingItem in existingCartItems) {
            finalProducts.firstOrNull { it == existingItem }?.let { itemWithUpdatedCount ->
                itemWithUpdatedCount.count += existingItem.count

                analyticsHelper.logIncreasedCartItemQuantity(
                    product = itemWithUpdatedCount.product,
                    variant = itemWithUpdatedCount.variant,
                    cartAnalyticsParams = cartAnalyticsParams,
                    cartRepository = cartRepository
                )
            }
        }
        for (product in newCartItems) {
            analyticsHelper.logAddedToCart(
                product = product.product,
                variant = product.variant,
                cartAnalyticsParams = cartAnalyticsParams,
                cartRepository = cartRepository
            )
        }
        // Every merged item, new or existing, gets a cart-updated event carrying the added count.
        // It is either held for checkout creation or logged now against the current cart products.
        for (product in addCartItems) {
            if (checkoutRepository.isShopifyCartDataSource && cartAnalyticsParams.cartId == null) {
                lastCartUpdatedEvent.add(
                    LastAddCartUpdatedEvent(
                        product = product.product,
                        variant = product.variant,
                        analyticsParams = cartAnalyticsParams,
                        itemCount = product.count
                    )
                )
            } else {
                analyticsHelper.logCartUpdated(
                    product = product.product,
                    variant = product.variant,
                    cartAnalyticsParams = cartAnalyticsParams,
                    cartItems = cartRepository.products,
                    quantity = product.count
                )
            }
        }
    }

    private fun logLastCartUpdatedEvent() {
        // Each held event is logged once: the list is emptied after logging.
        for (lastUpdatedEvent in lastCartUpdatedEvent) {
            // Held params are copied with the current checkout id, which is null when no checkout
            // exists.
            analyticsHelper.logCartUpdated(
                product = lastUpdatedEvent.product,
                variant = lastUpdatedEvent.variant,
                cartAnalyticsParams = lastUpdatedEvent.analyticsParams.copy(
                    checkoutId = checkoutRepository.checkout?.id
                ),
                cartItems = cartRepository.products,
                quantity = lastUpdatedEvent.itemCount
            )
        }
        lastCartUpdatedEvent.clear()
    }
}
