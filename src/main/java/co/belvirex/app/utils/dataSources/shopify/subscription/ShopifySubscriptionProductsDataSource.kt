/*
 * Loads the subscription products for an app in two steps. A backend function call returns the ids
 * of products that have subscriptions, and a single Storefront query then fetches those products
 * with their selling plans. Each returned node becomes a SubscriptionProduct. Whether the source
 * is enabled is read from the integration settings and the theme options each time it is checked.
 */
package co.belvirex.app.utils.dataSources.shopify.subscription

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.toSubscriptionProduct
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.datamodel.helpers.RawIdHelper

import com.shopify.buy3.Storefront

class ShopifySubscriptionProductsDataSource(
    private val shopifyHelper: ShopifyHelperInterface = ShopifyHelper
) : SubscriptionProductsDataSourceInterface {

    companion object {
        /**
         * Re-reads the settings on every access, so each use of this property sees the current
         * integrations.
         */
        private val integration: RechargeIntegration?
            get() = IntegrationHelper.getIntegrationsFromSettings()
                .filterIsInstance<RechargeIntegration>()
                .firstOrNull { it.enabled }

        private val isRechargeNewConnector: Boolean
            get() = integration?.enabled == true &&
                    integration?.rechargePlatform == RechargeIntegration.CheckoutPlatform.SHOPIFY

        /**
         * Either condition is enough; missing theme options count as false.
         */
        val isEnabled: Boolean
            get() = isRechargeNewConnector || BelvirexConfiguration.themeOptions?.shopifySubscriptions == true
    }

    override fun isEnabled(): Boolean = Companion.isEnabled

    override suspend fun fetchSubscriptionProducts(applicationId: String): List<SubscriptionProduct> {
        // The cast is unchecked, so a response that is not a HashMap throws ClassCastException
        // instead of giving an empty result.
        val response = ParseHelper.callFunctionInBackground(
            "integrations_shopify_productsWithSubscriptions",
            mapOf("appId" to applicationId)
        ) as HashMap<String, Any>

        // If "products" is missing or not a list, productIds is null, no Storefront query runs and
        // an empty list is returned.
        val productIds = (response["products"] as? List<Any>)?.map {
            RawIdHelper.toProductId((it as HashMap<String, Any>)["id"].toString())
        }

        val queryRoot = productIds?.let {
            val queryForProductsWithSellingPlansFromIDs = ProductQueries.queryForProductsWithSellingPlansFromIDs(it)
            shopifyHelper.performQuery(queryForProductsWithSellingPlansFromIDs)
        }

        // Null nodes are dropped, and each remaining node is cast to Product before conversion.
        return queryRoot?.nodes
            ?.filterNotNull()
            ?.map { (it as Storefront.Product).toSubscriptionProduct() } ?: listOf()
    }
}
