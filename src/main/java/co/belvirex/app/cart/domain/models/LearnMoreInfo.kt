package co.belvirex.app.cart.domain.models

/** The pictures of the order protection's "learn more" dialog. */
data class LearnMoreInfo(
    val iconUrl: String?,
    val heroBannerUrl: String?
)
