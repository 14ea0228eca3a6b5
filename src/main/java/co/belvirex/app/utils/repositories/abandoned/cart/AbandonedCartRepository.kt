/*
 * Answers two questions for the abandoned-cart alert: whether the theme options turn it on, and
 * which product images of the current cart it shows. Both sources default to the shared
 * configuration and cart singletons and can be replaced through the constructor.
 */
package co.belvirex.app.utils.repositories.abandoned.cart

import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

class AbandonedCartRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val cartRepository: CartRepositoryInterface = CartRepository,
) : AbandonedCartRepositoryInterface {

    /**
     * True when the cart alert theme option is on; an empty cart is left to
     * [getCartProductImages].
     */
    override val isEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.isCartAlertEnabled == true

    /**
     * One image per cart item whose product has one, in cart order.
     */
    override fun getCartProductImages(): List<String> =
        cartRepository.products.mapNotNull { it.product.image }
}
