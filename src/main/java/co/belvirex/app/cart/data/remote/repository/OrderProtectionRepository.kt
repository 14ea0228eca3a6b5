/*
 * Backs order protection with the enabled order protection integration from the settings and with
 * an HTTP quote service. Every property re-reads the integration through the injected lambda, so a
 * settings change shows up on the next call without rebuilding the repository. fetchQuote posts
 * the subtotal and currency as JSON on the IO dispatcher, sending the integration key as a token
 * header. It then maps the reply's id and premium amount into an OrderProtectionQuote.
 * findRouteAsProduct looks the protection product up in the Shopify catalogue.
 */
package co.belvirex.app.cart.data.remote.repository

import co.belvirex.app.cart.domain.models.OrderProtectionData
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.setHttpInterceptor
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The order protection of the settings' order protection integration; its quotes come from the
 * protection service, which answers a cart's subtotal with a premium and the quote's id.
 */
class OrderProtectionRepository(
    private val integration: () -> OrderProtectionIntegration? = {
        IntegrationHelper.getIntegrationByTypeIfEnabled<OrderProtectionIntegration>()
    }
) : OrderProtectionRepositoryInterface {

    // True only while the settings have the integration enabled; it is evaluated anew on each
    // read.
    override val isEnabled: Boolean
        get() = integration() != null

    // Copies the product id and the two image URLs out of the integration; null when the
    // integration is disabled.
    override val orderProtectionData: OrderProtectionData?
        get() = integration()?.let { OrderProtectionData(it.productId, it.iconUrl, it.heroBannerUrl) }

    // Suspends only nominally and returns the same value as the property.
    override suspend fun getOrderProtectionData(): OrderProtectionData? = orderProtectionData

    // Exceptions from the lookup come back as a Failure instead of reaching the caller.
    override suspend fun findRouteAsProduct(productGid: String): ObjectResult<Storefront.Product> = try {
        ObjectResult.Success(ShopifyProductsDataSource.findProductById(productGid, null))
    } catch (e: Exception) {
        ObjectResult.Failure(e)
    }

    override suspend fun fetchQuote(subtotal: BigDecimal, currencyCode: String): OrderProtectionQuote =
        withContext(Dispatchers.IO) {
            val body = JsonObject().apply {
                // toPlainString avoids scientific notation: a subtotal built as 1E+2 is sent as
                // "100", not "1E+2".
                addProperty("subtotal", subtotal.toPlainString())
                addProperty("currency", currencyCode)
            }.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(QUOTE_URL).post(body)
                .header("token", integration()?.key.orEmpty())
                .build()
            // use closes the response and its body whether parsing succeeds or throws.
            client.newCall(request).execute().use { response ->
                val answer = response.body?.string()
                // Non-2xx replies and replies without a body both surface as an IOException
                // carrying the HTTP status code, for example "Quote service answered 401".
                if (!response.isSuccessful || answer == null) throw IOException("Quote service answered ${response.code}")
                // The reply is read as {"id": ..., "premium": {"amount": ...}}, and the amount is
                // converted to a Float.
                val quote = Gson().fromJson(answer, JsonObject::class.java)
                OrderProtectionQuote(
                    quoteId = quote.get("id").asString,
                    premiumAmount = quote.getAsJsonObject("premium").get("amount").asFloat
                )
            }
        }

    private companion object {
        const val QUOTE_URL = "https://api.route.com/v2/quotes"
        /**
         * One client is shared by all instances and built on first use; setHttpInterceptor adds
         * the app's interceptor to it.
         */
        val client: OkHttpClient by lazy { OkHttpClient.Builder().setHttpInterceptor().build() }
    }
}
