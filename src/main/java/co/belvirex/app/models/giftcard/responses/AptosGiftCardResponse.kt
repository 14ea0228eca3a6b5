/*
 * Holds a gift card lookup reply that Gson maps from JSON keys onto Kotlin names, with every field
 * nullable so that absent keys can be represented.
 */
package co.belvirex.app.models.giftcard.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AptosGiftCardResponse(@SerializedName("isSuccess") @Expose val isSuccess: Int?,
                                  @SerializedName("gCardNumber") @Expose val giftCardNumber: String?,
                                  @SerializedName("gCardBalance") @Expose val giftCardBalance: Double?,
                                  @SerializedName("gCardEligibleShopifyCollectionId") @Expose val giftCardEligibleShopifyCollectionId: String?,
                                  @SerializedName("ineligibleItemFail") @Expose val ineligibleItemFail: Int?) {

    /**
     * Prints all five fields under their Kotlin names, not the JSON keys.
     */
    override fun toString(): String {
        return "AptosGiftCardResponse(isSuccess=$isSuccess, " +
                "giftCardNumber=$giftCardNumber, " +
                "giftCardBalance=$giftCardBalance, " +
                "giftCardEligibleShopifyCollectionId=$giftCardEligibleShopifyCollectionId, " +
                "ineligibleItemFail=$ineligibleItemFail)"
    }

    /**
     * Only the value 1 counts as success, so 0, any other number, or null gives false.
     */
    val successful: Boolean
        get() = isSuccess == 1
}
