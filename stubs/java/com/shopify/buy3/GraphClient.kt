// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), which no registry serves: the Storefront API client,
// written from the app's callers. It posts the text of a Storefront query or mutation over OkHttp and reads the
// answer into Storefront's response classes.
package com.shopify.buy3

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** Sends Storefront queries and mutations to `https://<shopDomain>/api/<API_VERSION>/graphql`. */
class GraphClient private constructor(
    private val endpoint: String,
    private val accessToken: String,
    private val userAgent: String,
    private val httpClient: OkHttpClient
) {

    fun queryGraph(query: Storefront.QueryRootQuery): GraphCall<Storefront.QueryRoot> =
        GraphCall(newCall(query.toString())) { Storefront.QueryRoot(it) }

    fun mutateGraph(mutation: Storefront.MutationQuery): GraphCall<Storefront.Mutation> =
        GraphCall(newCall(mutation.toString())) { Storefront.Mutation(it) }

    private fun newCall(text: String): Call {
        val body = JsonObject().apply { addProperty("query", text) }.toString()
        val request = Request.Builder()
            .url(endpoint)
            .header(ACCESS_TOKEN_HEADER, accessToken)
            .header("User-Agent", userAgent)
            .header("Accept", "application/json")
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        return httpClient.newCall(request)
    }

    companion object {
        const val API_VERSION = "2023-01"
        const val ACCESS_TOKEN_HEADER = "X-Shopify-Storefront-Access-Token"

        /** A client for the shop at [shopDomain] (e.g. `shop.myshopify.com`), calling through [httpClient]. */
        fun build(
            context: Context,
            shopDomain: String,
            accessToken: String,
            httpClient: OkHttpClient = OkHttpClient()
        ): GraphClient = GraphClient(
            endpoint = "https://$shopDomain/api/$API_VERSION/graphql",
            accessToken = accessToken,
            userAgent = "Mobile Buy SDK Android stand-in (${context.packageName})",
            httpClient = httpClient
        )
    }
}

/** One request to the Storefront API; [enqueue] runs it on OkHttp's threads. */
class GraphCall<T> internal constructor(
    private val call: Call,
    private val parse: (JsonObject) -> T
) {

    /** Sends the request; [callback] gets the answer, or the failure as a [GraphError]. */
    fun enqueue(callback: (GraphCallResult<T>) -> Unit): GraphCall<T> {
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(GraphCallResult.Failure(if (call.isCanceled()) GraphError.CallCanceledError() else GraphError.NetworkError(e)))
            }

            override fun onResponse(call: Call, response: Response) {
                callback(response.use { result(it) })
            }
        })
        return this
    }

    /** Cancels the request; a call not answered yet then fails with [GraphError.CallCanceledError]. */
    fun cancel() = call.cancel()

    private fun result(response: Response): GraphCallResult<T> {
        if (!response.isSuccessful) {
            // The SDK reports a non-2xx status as GraphError.HttpError with the status code; here
            // it comes as Unknown, with the code only in the message.
            return GraphCallResult.Failure(GraphError.Unknown("HTTP ${response.code} ${response.message}"))
        }
        return try {
            val json = JsonParser.parseString(response.body?.string().orEmpty())
            val topLevel = TopLevelResponse(if (json.isJsonObject) json.asJsonObject else null)
            GraphCallResult.Success(GraphResponse(topLevel.data?.let(parse), topLevel.errors))
        } catch (e: Exception) {
            // An unreadable body also becomes Unknown here, where the SDK uses
            // GraphError.ParseError.
            GraphCallResult.Failure(GraphError.Unknown("Failed to read the response: ${e.message}", e))
        }
    }
}
