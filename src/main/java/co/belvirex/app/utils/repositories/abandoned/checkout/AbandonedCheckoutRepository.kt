/*
 * Decides whether to offer an abandoned-checkout prompt and gathers the product images and payment
 * type to show in it. The shared state is the local checkout stored through the preferences
 * helper. isEnabled can only return true while one is stored. fetchAbandonedCheckout reads that
 * checkout's id, resolves the checkout through the checkout repository, clears the stored value,
 * and then maps the line-item variants to product images through the variants data source.
 */
package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.CheckoutException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.utilities.extensions.kotlin.isNotNull

class AbandonedCheckoutRepository(
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val shopifyVariantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
) : AbandonedCheckoutRepositoryInterface {

    /**
     * Each read and write goes through the preferences helper rather than a field of this class.
     */
    private var localCheckout: LocalCheckout?
        get() = preferencesHelper.localCheckout
        set(value) {
            preferencesHelper.localCheckout = value
        }

    /**
     * True only when a local checkout is stored, the theme enables checkout alerts, store pickup
     * is off and checkout routing does not require sign-in; a missing themeOptions counts as
     * false.
     */
    override fun isEnabled(): Boolean {
        return localCheckout.isNotNull() && belvirexConfiguration.themeOptions
            ?.isCheckoutAlertEnabled == true && !storeLocatorRepository.isStorePickupEnabled && !checkoutRoutingRepository.shouldSignIn
    }

    override suspend fun fetchAbandonedCheckout(): Pair<List<String>, PaymentType> {

        // One exception instance is built up front and thrown both when no checkout id is stored
        // and when no product images are found.
        val abandonedCheckoutException = CheckoutException.AbandonedCheckoutException()
        val checkoutId = localCheckout?.id ?: run { throw abandonedCheckoutException }

        // Use the current checkout or fetch it from the API
        val checkout = checkoutRepository.checkout
            ?: checkoutRepository.fetchCheckout(checkoutId, cartRepository.products)

        // Get the variants of the checkout
        val variants = if (cartRepository.cartCurrencyDoesNotMatch(checkout.currencyCode)) {
            // In case the current cart currency does not match the currency from the checkout, I have to call to the server again
            checkoutRepository.fetchCheckout(checkoutId, cartRepository.products)
        } else {
            // Either branch yields a checkout whose lineItemVariants are taken, refetched only
            // when the cart currency differs.
            checkout
        }.lineItemVariants

        // Use the payment type from the local checkout, defaulting to web checkout
        val paymentType = localCheckout?.paymentType ?: PaymentType.WEB_CHECKOUT

        // Clean local checkout
        localCheckout = null

        // The stored checkout is already cleared here, so even an empty result below leaves
        // nothing stored; variants whose product has no image are dropped.
        val productImages = shopifyVariantsDataSource.findVariantsById(variants, null).mapNotNull { it.product.image }

        if (productImages.isEmpty()) {
            // An empty image list is reported the same way as a missing checkout.
            throw abandonedCheckoutException
        }

        // The second value is the stored payment type, or WEB_CHECKOUT when none was saved.
        return Pair(productImages, paymentType)
    }
}
