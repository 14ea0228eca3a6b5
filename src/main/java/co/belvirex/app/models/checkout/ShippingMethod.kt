package co.belvirex.app.models.checkout

import co.belvirex.app.utils.helpers.EstimatedDeliveryDateFormatter

/**
 * A shipping rate as the shipping list shows it, with its estimated delivery date when order
 * tracking gives one.
 */
data class ShippingMethod(
    val title: String,
    val estimatedDeliveryDate: String?,
    val shippingRate: ShippingRate,
    var isSelected: Boolean,
) {
    /** The delivery date in English words (e.g. "Monday, June 3"), empty when there is none. */
    fun getEnglishFormattedEstimatedDeliveryDate(): String =
        estimatedDeliveryDate?.let { EstimatedDeliveryDateFormatter().getEnglishFormattedEstimatedDeliveryDate(it) }.orEmpty()
}
