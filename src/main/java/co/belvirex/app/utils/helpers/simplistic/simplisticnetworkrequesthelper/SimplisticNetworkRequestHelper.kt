/*
 * Runs blocking Retrofit wishlist calls on the IO dispatcher and guards each variant with a shared
 * queue of requests in flight. Both add and remove go through execute. It registers the request,
 * runs the call, and always unregisters the request in finally, so a failed or cancelled call
 * frees its variant for another try.
 */
package co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper

import co.belvirex.app.models.wishlist.simplistic.SimplisticWishlistDataRequest
import co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue.SynchronizedWishlistQueue
import co.belvirex.app.models.wishlist.simplistic.synchronizedwishlistqueue.SynchronizedWishlistQueueInterface
import co.belvirex.app.utils.enums.WishlistActionRequest
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Runs the Simplistic calls one per variant at a time: a second request for a variant whose
 * request is still in flight is refused with [WishlistException.WishlistUpdateAlreadyRequestedException].
 */
object SimplisticNetworkRequestHelper : SimplisticNetworkRequestHelperInterface {

    private val requests: SynchronizedWishlistQueueInterface = SynchronizedWishlistQueue()

    override suspend fun addVariantToWishlist(variantRawId: String, call: Call<SimplisticWishlistResponse>): SimplisticWishlist? =
        execute(SimplisticWishlistDataRequest(variantRawId, WishlistActionRequest.ADD), call)?.wishlist

    override suspend fun removeVariantIdFromWishlist(variantRawId: String, call: Call<SimplisticWishlistResponse>) {
        execute(SimplisticWishlistDataRequest(variantRawId, WishlistActionRequest.REMOVE), call)
    }

    private suspend fun execute(request: SimplisticWishlistDataRequest, call: Call<SimplisticWishlistResponse>): SimplisticWishlistResponse? {
        // Refuses when the variant is already queued under any action, or when the queue rejects
        // the add. For example, a remove for variant 7 is refused while an add for 7 is running.
        if (request.rawVariantId in requests || !requests.add(request)) {
            throw WishlistException.WishlistUpdateAlreadyRequestedException
        }
        return try {
            val response = withContext(Dispatchers.IO) { call.execute() }
            // A response that is not successful becomes FetchWishlistException carrying the HTTP
            // status message. A successful response may still have a null body, which gives null.
            if (!response.isSuccessful) throw WishlistException.FetchWishlistException(response.message())
            response.body()
        } finally {
            requests.remove(request)
        }
    }
}
