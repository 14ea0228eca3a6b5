/*
 * Asks Nosto for products related to one product. Each call checks the integration, builds a
 * Retrofit service that sends its key as the Authorization header, posts a GraphQL query and reads
 * the ids from the reply.
 */
package co.belvirex.app.productdetails.utils.dataSources.nosto

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Nosto's recommendations through its GraphQL API, authorised by the integration's key.
 */
object NostoDataSource : NostoDataSourceInterface {

    /**
     * A getter, so the integration is looked up on every access.
     */
    private val integration get() = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.NOSTO)

    override fun isEnabled(): Boolean = integration != null

    override suspend fun getRelatedProductIds(product: Storefront.Product, relationship: NostoRelationship): List<String> {
        // With the integration off, returns an empty list without making any request.
        val key = integration?.key ?: return emptyList()
        val service = RetrofitHelper.createService<NostoService>(IntegrationValues.NOSTO.url, auth = key, headerName = "Authorization")
        // The relationship is inserted as its constant name, unquoted, so it is sent as a GraphQL
        // enum value.
        val query = "query { products(ids: [\"${RawIdHelper.rawId(product)}\"], relationship: ${relationship.name}) { products { productId } } }"
        val response = service.graphql(NostoRequest(query))
        // Missing data or products give an empty list, and entries without productId are dropped;
        // request failures are not caught here.
        return response.data?.getAsJsonObject("products")?.getAsJsonArray("products")
            ?.mapNotNull { it.asJsonObject.get("productId")?.asString }
            .orEmpty()
    }

    private interface NostoService {
        @POST("v1/graphql")
        suspend fun graphql(@Body request: NostoRequest): NostoResponse
    }

    private data class NostoRequest(@Expose @SerializedName("query") val query: String)

    private data class NostoResponse(@Expose @SerializedName("data") val data: JsonObject? = null)
}
