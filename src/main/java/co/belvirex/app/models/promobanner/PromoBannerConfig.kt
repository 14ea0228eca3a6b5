package co.belvirex.app.models.promobanner

/**
 * The promotion banner shown on a product: its text and colours.
 */
data class PromoBannerConfig(
    val text: String?
)
