package co.belvirex.app.cart.domain.models

/** The shop's order protection: its product's raw id and its pictures. */
data class OrderProtectionData(
    val productId: String?,
    val iconUrl: String?,
    val heroBannerUrl: String?
)
