package co.belvirex.app.models.settings.integrations.orderTracking.estimatedDelivery

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The delivery estimate order tracking gives for one shipping rate.
 */
data class EstimatedDelivery(

    @SerializedName("estimatedDeliveryDate")
    @Expose
    val estimatedDeliveryDate: String? = null
)
