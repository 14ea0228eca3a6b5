package co.belvirex.app.utils.apiservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Klaviyo's public API: event tracking and back-in-stock subscriptions.
 */
interface KlaviyoService {

    /**
     * Tracks one event; [data] is the base64 of the event's JSON.
     */
    @GET("track")
    fun logEvent(@Query("data") data: String): Call<ResponseBody>

    /**
     * Subscribes [email] to the back-in-stock notice of [variant].
     */
    @FormUrlEncoded
    @POST("v1/catalog/subscribe")
    fun subscribeToBIS(
        @Field("a") key: String,
        @Field("email") email: String,
        @Field("variant") variant: String,
        @Field("platform") platform: String
    ): Call<ResponseBody>
}
