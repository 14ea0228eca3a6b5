/*
 * Declares the Retrofit call that posts a GraphQL JSON body to a path chosen per call, with the
 * shop name as a query parameter, and returns the raw response body.
 */
package co.belvirex.app.utils.dataSources.shop

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Belvirex CDN's copy of the Storefront API: a GraphQL request on the Storefront path, for the
 * shop named in the query.
 */
interface BelvirexShopService {

    @POST("{path}")
    suspend fun fetchShop(
        @Path(value = "path", encoded = true) path: String,
        @Query("shop") shopName: String,
        @Body params: JsonObject
    ): ResponseBody
}
