/*
 * Holds the promo engine's JSON answers as Gson reads them: the list of running promotions, and
 * the cart's lines with their attributes. Every field is nullable with a null default, so a
 * missing key leaves null rather than failing the read. Here position is a plain string, unlike
 * the enum that PromoBannerConfig uses.
 */
package co.belvirex.app.models.promobanner.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The promotions that the promo engine runs now.
 */
data class PromotionsResponse(
    @SerializedName("promotions") @Expose val promotions: List<Promotion>? = null
)

/**
 * A promotion of the products [productIds] (raw ids): its banner and what it takes off, an
 * [amount] of money or a [rate] in percent.
 */
data class Promotion(
    @SerializedName("productIds") @Expose val productIds: List<String>? = null,
    @SerializedName("text") @Expose val text: String? = null,
    @SerializedName("position") @Expose val position: String? = null,
    @SerializedName("textColor") @Expose val textColor: String? = null,
    @SerializedName("backgroundColor") @Expose val backgroundColor: String? = null,
    @SerializedName("amount") @Expose val amount: BigDecimal? = null,
    @SerializedName("rate") @Expose val rate: BigDecimal? = null
)

/**
 * The cart's lines as the promo engine answers them: each variant (raw id) with the attributes
 * that its promotion puts on it.
 */
data class PromoEngineCartResponse(
    @SerializedName("lines") @Expose val lines: List<PromoEngineCartLine>? = null
)

/**
 * One cart variant with the attributes to set on it; either field is null when the engine leaves
 * it out.
 */
data class PromoEngineCartLine(
    @SerializedName("variantId") @Expose val variantId: String? = null,
    @SerializedName("attributes") @Expose val attributes: Map<String, String>? = null
)
