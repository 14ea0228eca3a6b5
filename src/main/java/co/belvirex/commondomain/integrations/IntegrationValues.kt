/*
 * Enumerates integrations, each pairing a string identifier with an optional base URL and an
 * optional version. Entries that set neither keep the defaults: an empty url and a null version.
 */
package co.belvirex.commondomain.integrations

/**
 * url defaults to an empty string rather than null, so an unset URL must be detected by emptiness;
 * version stays null except on three entries.
 */
enum class IntegrationValues(val value: String, val url: String = "", val version: String? = null) {
    ALGOLIA("algolia"),
    APPSFLYER("appsflyer"),
    APTOS_GIFT_CARD("aptos-giftcard"),
    ATTENTIVE("attentive"),
    BARCODE_SCANNER("barcode-scanner"),
    CART_SYNC("cart-sync", version = "1.0.0"),
    DYNAMIC_VENDOR_LOGOS("dynamic-vendor-logos"),
    FACEBOOK_SDK("facebook-sdk"),
    FIREBASE_ANALYTICS("firebase-analytics"),
    GOOGLE_ANALYTICS_ECOMMERCE("google-analytics-ecommerce"),
    /**
     * The constant name and its identifier differ here, so any lookup by identifier has to match
     * value, not name.
     */
    GOOGLE_PLACES("google-places-autocomplete", url = "https://maps.googleapis.com/maps/api/"),
    FAST_SIMON("instant-search-plus", url = "https://api.instantsearchplus.com/"),
    HEAP("heap"),
    KLAVIYO("klaviyo", url = "https://a.klaviyo.com/api/"),
    LOCAL_WISHLIST("belvirex-wishlist"),
    LOCAL_WISHLIST_V2("belvirex-wishlist-v2"),
    LOYALTY_LION("loyalty-lion"),
    LOYALTY_SMILE_ENTERPRISE("smile-enterprise"),
    LOYALTY_SWELL("swell"),
    MULTIPASS("multipass"),
    NOSTO("nosto", url = "https://api.nosto.com/"),
    OKENDO("okendo", url = "https://api.okendo.io/v1/"),
    ORDER_TRACKING("order-tracking", version = "1.0.0"),
    PROMO_ENGINE("promo-engine"),
    RECHARGE("recharge"),
    /**
     * This entry and the next share one base URL while keeping distinct identifiers.
     */
    SAILTHRU("sailthru-v2", url = "https://api.sailthru.com/"),
    SAILTHRU_MARKETING("sailthru-marketing", url = "https://api.sailthru.com/"),
    SEARCHANISE("searchanise", url = "https://www.searchanise.com/"),
    SEARCH_SPRING("search-spring"),
    SHOPPABLE_INSTAGRAM("shoppable-instagram", url = "https://foursixty.com/api/v2/"),
    SIMPLISTIC("simplistic-wishlist"),
    SPOT("spot"),
    STAMPED("stamped", url = "https://stamped.io/api/"),
    STORE_LOCATOR("store-locator"),
    SWYM("swym"),
    SYTE("syte", url = "https://cdn.syteapi.com/v1.1/"),
    TALKABLE("talkable-v2"),
    TRUST_SPOT("trust-spot", url = "https://trustspot.io/api/pub/"),
    /**
     * Both Yotpo entries point to the same widget base URL but differ by identifier.
     */
    YOTPO_REVIEWS("yotpo", url = "https://api.yotpo.com/v1/widget/"),
    YOTPO_UGC("yotpo-ugc", url = "https://api.yotpo.com/v1/widget/"),
    /**
     * Entries like this that set only version keep url as the empty default.
     */
    ORDER_PROTECTION("order-protection", version = "1.0.0")
}
