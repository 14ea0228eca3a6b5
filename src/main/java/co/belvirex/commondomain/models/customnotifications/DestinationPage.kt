/*
 * Names the app pages a notification can open, each with its URL path segment.
 */
package co.belvirex.commondomain.models.customnotifications

/**
 * A page of the app that a notification can open; [pathName] is the first path segment that names
 * it in a destination URL, and the value passed on in intent extras.
 */
enum class DestinationPage(val pathName: String) {
    DASHBOARD("dashboard"),
    /**
     * Segments are plural for products, collections and orders.
     */
    PRODUCT("products"),
    COLLECTION("collections"),
    WISHLIST("wishlist"),
    CART("cart"),
    ACCOUNT("account"),
    ORDERS("orders"),
    WEB("web")
}
