package co.belvirex.app.utils.repositories.freegift

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Discount codes that put a free gift in the cart: the codes of the settings' free gift discount.
 */
object FreeGiftRepository : FreeGiftRepositoryInterface {

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration

    override val freeGiftRemovedMessageLiveData = MutableLiveData<String?>()

    /** Whether [code] is one of the settings' free gift codes, in any case. */
    fun shouldAddFreeGift(code: String): Boolean =
        belvirexConfiguration.themeOptions?.freeGiftDiscount?.discountCodes.orEmpty()
            .any { it.equals(code, ignoreCase = true) }

    /** Applies the free gift code [codeToApply] to [checkout] and returns the checkout after it. */
    suspend fun addFreeGiftDiscountCode(codeToApply: String, checkout: Checkout): Checkout =
        ShopifyCheckoutDataSource.addDiscount(checkout, listOf(codeToApply))
}
