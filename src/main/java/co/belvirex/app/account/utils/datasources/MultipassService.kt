/*
 * Retrofit calls to the identity provider, each given its full path per call and returning the
 * answer as raw JSON.
 */
package co.belvirex.app.account.utils.datasources

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The merchant's identity provider that Multipass signs in through: it takes the credentials (in
 * the fields that the integration's credential mapping names) and answers with a Multipass token
 * in `multipassToken`.
 */
interface MultipassService {

    @POST
    suspend fun post(@Url path: String, @Body credentials: Map<String, String>): JsonObject

    /**
     * The GET form sends the same credentials as query parameters instead of a body.
     */
    @GET
    suspend fun get(@Url path: String, @QueryMap credentials: Map<String, String>): JsonObject
}
