/*
 * Contract for checking availability of, and loading, abandoned-checkout images and payment type.
 */
package co.belvirex.app.utils.repositories.abandoned.checkout

import co.belvirex.commonui.enums.PaymentType

interface AbandonedCheckoutRepositoryInterface {

    fun isEnabled(): Boolean

    suspend fun fetchAbandonedCheckout(): Pair<List<String>, PaymentType>
}
