/*
 * Contract for adding or removing a Simplistic wishlist variant by running a Retrofit call the
 * caller has built, suspending until it finishes. The caller builds the call, and the
 * implementation only executes it and reads the answer.
 */
package co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper

import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call

interface SimplisticNetworkRequestHelperInterface {

    /**
     * Runs [call], which adds [variantRawId]; the wishlist after it, or null when the answer has none.
     */
    suspend fun addVariantToWishlist(variantRawId: String, call: Call<SimplisticWishlistResponse>): SimplisticWishlist?

    /**
     * Runs [call], which removes [variantRawId].
     */
    suspend fun removeVariantIdFromWishlist(variantRawId: String, call: Call<SimplisticWishlistResponse>)
}
