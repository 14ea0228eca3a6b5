/*
 * Loads a shop's Storefront data with a GraphQL query sent through a Retrofit service and maps it
 * to a BelvirexShop. fetchShop first requires the CDN URL, shop name and access token, then builds
 * a client that sends the token as a header. It wraps the query text in a JSON body and hands the
 * raw response to responseToShopifyQueryRoot. That helper parses the body with Gson and lets the
 * Shopify GraphQL support classes build the QueryRoot, which toBelvirexShop converts.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appstartup.BelvirexCDNRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexShop
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.InvalidGraphQLException
import com.shopify.graphql.support.SchemaViolationError
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.ResponseBody

class BelvirexShopDataSource(
    private val shopQueries: ShopQueries = ShopQueries,
    private val belvirexCDNRepository: BelvirexCDNRepository = BelvirexCDNRepository(),
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {

    companion object {
        private const val GRAPHQL_QUERY_PARAM = "query"
        private const val SHOPIFY_GRAPHQL_PATH = "api/2023-01/graphql"
    }

    /**
     * Parsing and schema errors from the GraphQL classes are not caught here and reach the caller.
     */
    @Throws(AsyncException.NullDataException::class, InvalidGraphQLException::class, SchemaViolationError::class)
    suspend fun fetchShop(
        shopName: String?,
        shopifyAccessToken: String?
    ): BelvirexShop {
        val shopifyCDNUrl = belvirexCDNRepository.getShopifyCDNUrl()
        // The check runs before any network work, so a missing value fails fast with
        // NullDataException and never builds a client.
        if (shopifyCDNUrl == null || shopName == null || shopifyAccessToken == null) {
            throw AsyncException.NullDataException("Base URL, shop name and access token must not be null")
        }

        // The CDN URL serves as the Retrofit base URL, and the path below is resolved against it.
        val client = getClient(shopifyCDNUrl, shopifyAccessToken)

        // The request body has the form {"query": "<query text>"}, built from the text of
        // ShopQueries' shop query.
        val params = JsonObject().apply {
            addProperty(GRAPHQL_QUERY_PARAM, shopQueries.fetchShopQuery().toString())
        }

        return responseToShopifyQueryRoot(
            client.fetchShop(
                SHOPIFY_GRAPHQL_PATH,
                shopName,
                params
            )
        ).toBelvirexShop()
    }

    private fun getClient(
        baseUrl: String,
        shopifyAccessToken: String
    ): BelvirexShopService {
        // Every request from this client carries the access token plus JSON Accept and
        // Content-Type headers.
        val httpClientAdapterEntries = listOf(
            Pair("X-Shopify-Storefront-Access-Token", shopifyAccessToken),
            Pair("Accept", "application/json"),
            Pair("Content-Type", "application/json")
        )

        return retrofitHelper.createClient(
            baseUrl,
            httpClientAdapterEntries
        ).create(BelvirexShopService::class.java)
    }

    @Throws(InvalidGraphQLException::class, SchemaViolationError::class)
    private fun responseToShopifyQueryRoot(responseBody: ResponseBody): Storefront.QueryRoot {
        // The whole body is read as a character stream into a Gson tree before any GraphQL
        // mapping.
        val jsonElement = JsonParser.parseReader(JsonReader(responseBody.charStream()))
        // If the top-level JSON is not an object, the safe cast passes null to TopLevelResponse
        // instead of throwing a ClassCastException.
        val topLevelResponse = TopLevelResponse(jsonElement as? JsonObject)

        // QueryResponse reads the data part of the response into a typed QueryRoot.
        return Storefront.QueryResponse(topLevelResponse).data
    }
}
