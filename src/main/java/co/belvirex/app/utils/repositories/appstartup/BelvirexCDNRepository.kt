/*
 * Hands out a fixed CDN base URL; as a compile-time constant, getShopifyCDNUrl never returns null.
 */
package co.belvirex.app.utils.repositories.appstartup

/**
 * The Belvirex CDN, which answers the shop's Storefront queries from its cache on the paths of the
 * Storefront API.
 */
class BelvirexCDNRepository {

    fun getShopifyCDNUrl(): String? = SHOPIFY_CDN_URL

    private companion object {
        const val SHOPIFY_CDN_URL = "https://cdn.belvirex.example/"
    }
}
