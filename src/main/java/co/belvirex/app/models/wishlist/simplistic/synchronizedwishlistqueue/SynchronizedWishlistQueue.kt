/*
 * Keeps a bounded, lock-guarded queue of wishlist requests that several threads can add to, query
 * and drain. Every member takes the same ReentrantLock, so each read or change sees the list in a
 * consistent state. Order is first in, first out: add appends to the end and unqueueFirstOrNull
 * takes from the front.
 */
package co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.utils.enums.WishlistActionRequest
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SynchronizedWishlistQueue(private var maxSize: Int = Int.MAX_VALUE) :
    SynchronizedWishlistQueueInterface {

    private val list = mutableListOf<SimplisticWishlistDataRequest>()
    private val reentrantLock = ReentrantLock()

    override val size: Int
        get() = reentrantLock.withLock {
            return list.size
        }

    override fun add(element: SimplisticWishlistDataRequest): Boolean =
        reentrantLock.withLock {
            // A full queue makes add return false instead of blocking; with maxSize 2 and two
            // requests queued, a third add returns false.
            return if (list.size < maxSize) {
                list.add(element)
            } else {
                false
            }
        }

    override fun remove(wishlistDataRequest: SimplisticWishlistDataRequest) {
        reentrantLock.withLock {
            // Only rawVariantId is compared, so every queued request for that variant is removed,
            // whatever its actionType.
            list.removeAll { it.rawVariantId == wishlistDataRequest.rawVariantId }
        }
    }

    override fun contains(rawVariantId: String, actionType: WishlistActionRequest): Boolean =
        reentrantLock.withLock {
            return list.any {
                it.rawVariantId == rawVariantId && it.actionType == actionType
            }
        }

    override operator fun contains(rawVariantId: String): Boolean = reentrantLock.withLock {
        return list.any {
            it.rawVariantId == rawVariantId
        }
    }

    override fun unqueueFirstOrNull() = reentrantLock.withLock {
        list.removeFirstOrNull()
    }

    override fun removeOrNull(rawVariantId: String) = reentrantLock.withLock {
        // Only the earliest match is removed; indexOfFirst returns -1 when nothing matches, which
        // makes the method return null.
        list.indexOfFirst { it.rawVariantId == rawVariantId }.let { index ->
            if (index == -1) return@withLock null
            list.removeAt(index)
        }
    }
}
