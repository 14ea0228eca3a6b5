package co.belvirex.app.cart.domain.usecases

import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.utils.findClosest
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

/**
 * Use cases related to Order Protection features.
 */
class OrderProtectionUseCases(
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase()
) : OrderProtectionUseCasesInterface {

    override suspend fun getRouteProtectionId(): String {
        // Get product id of route insurance that we need to add to cart
        val routeAsProductId = orderProtectionRepository.getOrderProtectionData()
        // A null result from getOrderProtectionData yields the string "null" rather than an empty
        // value, because toString on a null receiver returns "null"; findRouteAsProduct then looks
        // up that id.
        return routeAsProductId?.productId.toString()
    }

    /**
     * Finds a cart item with a route insurance premium amount as a product.
     *
     * Looks up the product's variants for an exact match of the premium amount,
     * falling back to the variant with the closest price.
     *
     * @param orderProtectionQuote The order protection quote holding info about the route insurance
     * @return A Result containing a cart item with the insurance premium amount as a product.
     */
    override suspend fun findRouteAsProduct(orderProtectionQuote: OrderProtectionQuote): ObjectResult<CartItem> {
        return when (val getProductResult = orderProtectionRepository.findRouteAsProduct(RawIdHelper.toProductId(getRouteProtectionId()))) {
            is ObjectResult.Success -> {
                val firstVariant = getProductResult.data.variants.edges.firstOrNull {
                    // Float equality is exact, so a premium of 4.99 only matches a variant whose
                    // price string converts to the same Float; any rounding difference falls
                    // through to the closest-price search.
                    orderProtectionQuote.premiumAmount == it.node.price.amount.toFloat()
                }?.node
                // Check if any variant has an exact match for the premium amount
                // If not, we use a closest match instead
                if (firstVariant != null) {
                    // Quantity is fixed at 1 and the quote id is attached so the cart line can be
                    // tied back to this quote.
                    ObjectResult.Success(
                        data = CartItem(
                            product = getProductResult.data,
                            selectedProductVariant = firstVariant,
                            quantity = 1,
                            orderProtectionQuoteId = orderProtectionQuote.quoteId
                        )
                    )
                } else {
                    // List out the amounts and find the closest match for it
                    val listOfPrices = getProductResult.data.variants.edges.map { it.node.price.amount.toFloat() }
                    // For example, with variant prices 1.0, 2.5 and 4.0 and a premium of 2.9, the
                    // 2.5 variant is picked.
                    val closestAmount = listOfPrices.findClosest(orderProtectionQuote.premiumAmount)

                    // When several variants share the closest price, the first one in edge order
                    // is chosen.
                    val closestVariant = getProductResult.data.variants.edges.firstOrNull {
                        // findClosest returns a value drawn from listOfPrices, so this normally
                        // matches; orZero only applies when there are no variants, and then this
                        // finds nothing unless a variant is priced at zero.
                        closestAmount.orZero() == it.node.price.amount.toFloat()
                    }?.node

                    if (closestVariant != null) {
                        ObjectResult.Success(
                            data = CartItem(
                                product = getProductResult.data,
                                selectedProductVariant = closestVariant,
                                quantity = 1,
                                orderProtectionQuoteId = orderProtectionQuote.quoteId
                            )
                        )
                    } else {
                        // This is reached when the product has no variants at all, since any
                        // non-empty price list yields a closest amount.
                        Logger.logError(
                            tag = Logger.getTAG(this),
                            message = "We couldn't find any shopify product closest to the price."
                        )
                        // The exception carries no message, so callers can only tell this case
                        // from a repository failure through the log.
                        ObjectResult.Failure(
                            exception = Exception()
                        )
                    }
                }
            }
            is ObjectResult.Failure -> {
                // Repository failures are passed on with their original exception.
                ObjectResult.Failure(
                    exception = getProductResult.exception
                )
            }
        }
    }

    /**
     * Adds the insurance premium amount as a product to the Shopify cart.
     * @param routeAsCartItem The cart item containing the insurance premium amount as a product.
     */
    override suspend fun addRouteAsProduct(routeAsCartItem: CartItem) {
        addItemsToCartUseCase.invoke(
            listOf(routeAsCartItem),
            CartAnalyticsParams(
                cartAddSource = CartAddSource.cart_direct_add,
                cartAddType = CartAddType.cart_add,
                cartUpdateSource = CartUpdateSource.cart_direct_add,
                cartUpdateType = CartUpdateType.product_added,
                cartId = checkoutRepository.checkout?.cartRawId
            )
        )
    }

    /**
     * Removes the insurance premium amount as a product from the Shopify cart.
     * @param routeAsCartItem The cart item containing the insurance premium amount as a product.
     */
    override suspend fun deleteFromProducts(routeAsCartItem: CartItem) {
        // The removal is tagged as a delete so analytics records it apart from user edits; the
        // cart id may be null, as when adding.
        cartRepository.removeItem(
            cartItem = routeAsCartItem,
            cartAnalyticsParams = CartAnalyticsParams(
                cartUpdateSource = CartUpdateSource.delete,
                cartUpdateType = CartUpdateType.product_removed,
                cartId = checkoutRepository.checkout?.cartRawId
            )
        )
    }

}
