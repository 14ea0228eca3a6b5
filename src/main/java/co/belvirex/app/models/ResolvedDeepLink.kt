/*
 * Each case names one destination: objects for fixed screens, data classes for targets that carry
 * a handle, id, URL or tab. Product and collection targets take nullable values.
 */
package co.belvirex.app.models

/**
 * Where a deep link (a URL, a push notification or an AppsFlyer link) leads in the app.
 */
sealed class ResolvedDeepLink {
    object AppsFlyerOneLink : ResolvedDeepLink()
    object Home : ResolvedDeepLink()
    object Wishlist : ResolvedDeepLink()
    object Cart : ResolvedDeepLink()
    object Account : ResolvedDeepLink()
    object Orders : ResolvedDeepLink()
    data class ProductWithHandle(val productHandle: String?, val productVariant: String?) : ResolvedDeepLink()
    data class ProductWithId(val productId: String?) : ResolvedDeepLink()
    data class CollectionWithHandle(val collectionHandle: String?) : ResolvedDeepLink()
    data class CollectionWithId(val collectionId: String?) : ResolvedDeepLink()
    data class Url(val url: String) : ResolvedDeepLink()
    /**
     * The tab index is kept as a string.
     */
    data class DashboardTab(val tabIndex: String) : ResolvedDeepLink()
}
