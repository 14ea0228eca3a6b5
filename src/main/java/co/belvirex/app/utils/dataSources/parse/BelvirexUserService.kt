package co.belvirex.app.utils.dataSources.parse

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's own user on the Parse server, which the integrations that need an identified user
 * (loyalty, subscriptions, referrals, Swym) authorize with.
 */
interface BelvirexUserService {

    /**
     * Parse Cloud function: identifies the signed-in Shopify customer ("appId",
     * "customerAccessToken") and answers with the user's auth token in `result.token`.
     */
    @POST("functions/identifyUser")
    suspend fun identifyUser(@Body body: Map<String, String>): JsonObject
}
