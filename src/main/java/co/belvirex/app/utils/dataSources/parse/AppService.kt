/*
 * Declares the Retrofit call that reads one App object from the Parse REST API.
 */
package co.belvirex.app.utils.dataSources.parse

import co.belvirex.commondomain.app.App
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The merchant apps, as objects of the Parse class "App".
 */
interface AppService {

    /**
     * appId fills the object id path segment, and the response is parsed straight into App.
     */
    @GET("classes/App/{appId}")
    suspend fun fetchApp(@Path("appId") appId: String): App
}
