/*
 * Retrofit calls that read and change a customer's wishlist. All three answer with the wishlist as
 * a SimplisticWishlistResponse, through a Call that the caller must enqueue or execute.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistRemoveRequestBody
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistRequestBody
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Simplistic wishlist API; each call names the customer and the customer's signature (ctk).
 */
interface SimplisticWishlistService {

    /**
     * Reads the whole list; the customer and ctk travel as query parameters.
     */
    @GET("wishlist")
    fun getWishlist(@Query("customerId") customerId: String, @Query("ctk") ctk: String): Call<SimplisticWishlistResponse>

    /**
     * Adds the single variant described by the request body.
     */
    @POST("wishlist/add")
    fun addVariant(@Body body: SimplisticWishlistRequestBody): Call<SimplisticWishlistResponse>

    /**
     * Takes its own body type, separate from the add call's body.
     */
    @POST("wishlist/remove")
    fun removeVariant(@Body body: SimplisticWishlistRemoveRequestBody): Call<SimplisticWishlistResponse>
}
