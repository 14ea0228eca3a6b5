package co.belvirex.app.loyalty.models.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Names the loyalty provider and the signed-in customer to the Parse server's loyalty functions.
 */
class LoyaltyCustomerRequest(
    @SerializedName("integrationType")
    @Expose
    val integrationType: String?,

    @SerializedName("email")
    @Expose
    val email: String
)
