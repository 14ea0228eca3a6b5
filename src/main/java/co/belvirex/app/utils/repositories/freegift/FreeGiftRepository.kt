package co.belvirex.app.utils.repositories.freegift

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.dataSources.shopify.checkout.checkout.ShopifyCheckoutDataSource

/**
 * Discount codes that put a free gift in the cart. The settings' free gift discount names no codes
 * in this app, so no code counts as one.
 */
object FreeGiftRepository : FreeGiftRepositoryInterface {

    override val freeGiftRemovedMessageLiveData = MutableLiveData<String?>()

    /** Whether [code] is a free gift code; never, as the settings name no such codes. */
    @Suppress("UNUSED_PARAMETER")
    fun shouldAddFreeGift(code: String): Boolean = false

    /** Applies the free gift code [codeToApply] to [checkout] and returns the checkout after it. */
    suspend fun addFreeGiftDiscountCode(codeToApply: String, checkout: Checkout): Checkout =
        ShopifyCheckoutDataSource.addDiscount(checkout, listOf(codeToApply))
}
