/*
 * Chooses between browsing all stores and picking one for order pickup.
 */
package co.belvirex.commondomain.enums.storelocator

/**
 * What the store locator is opened for: browsing every store, or choosing the store that an order
 * is picked up from.
 */
enum class StoreSelectionMode {
    ALL_STORES,
    SELECT_PICKUP_STORE
}
