/*
 * Models each kind of checkout row as a data class, so rows compare by value and a when over the
 * sealed type must handle every kind.
 */
package co.belvirex.app.checkout.utils.sealeds

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.commonui.enums.PaymentType

/**
 * The rows of the checkout screen.
 */
sealed class CheckoutItem {
    /** Who checks out: the signed-in shopper's [email], or none for a guest. */
    data class Session(val email: String?) : CheckoutItem()

    /**
     * The address is required; the shipping method may be null.
     */
    data class Shipping(val address: CheckoutAddress, val shippingMethod: ShippingMethod?) : CheckoutItem()

    data class SelectedStore(val store: StoreLocation) : CheckoutItem()

    /**
     * card and billingText may be null; the two flags are always set.
     */
    data class CardPayment(
        val card: CreditCard?,
        val billingEqualsShipping: Boolean,
        val billingText: String?,
        val hasStore: Boolean
    ) : CheckoutItem()

    data class Payment(val type: PaymentType) : CheckoutItem()

    /**
     * Amounts arrive as display strings, so no arithmetic happens here; numberOfItems is the only
     * number and products the only list.
     */
    data class Summary(
        val subtotal: String,
        val shipping: String,
        val taxes: String,
        val giftCard: String?,
        val discount: String,
        val totalDiscountCodeDiscount: String?,
        val numberOfItems: Int,
        val paymentDue: String,
        val note: String?,
        val isNotesInputEnabled: Boolean,
        val products: List<CartItem>,
        val totalDuties: String?,
        val zeroDueString: String
    ) : CheckoutItem()
}
