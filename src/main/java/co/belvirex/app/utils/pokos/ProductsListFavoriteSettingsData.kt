package co.belvirex.app.utils.pokos

/**
 * Whether a products list shows its rows' favorite buttons, and whether the shopper's session has
 * expired (then a tap asks to sign in).
 */
data class ProductsListFavoriteSettingsData(
    val showFavoriteButton: Boolean,
    val isSessionExpired: Boolean
)
