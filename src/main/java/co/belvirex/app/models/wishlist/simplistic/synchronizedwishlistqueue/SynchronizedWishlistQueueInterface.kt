/*
 * Contract for the pending Simplistic requests, looked up by variant id and, optionally, by action
 * type.
 */
package co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.utils.enums.WishlistActionRequest

/**
 * The Simplistic requests in flight, safe to use from several threads.
 */
interface SynchronizedWishlistQueueInterface {
    val size: Int
    fun add(element: SimplisticWishlistDataRequest): Boolean
    fun remove(wishlistDataRequest: SimplisticWishlistDataRequest)
    fun contains(rawVariantId: String, actionType: WishlistActionRequest): Boolean
    /**
     * Matches any action for the variant, unlike the two-argument contains.
     */
    operator fun contains(rawVariantId: String): Boolean
    /**
     * Removes and returns the oldest request, or returns null when nothing is queued.
     */
    fun unqueueFirstOrNull(): SimplisticWishlistDataRequest?
    fun removeOrNull(rawVariantId: String): SimplisticWishlistDataRequest?
}
