/*
 * Loads the products that can be bought as subscriptions from the first enabled data source and
 * keeps them in memory, so later lookups read only that list. fetchProducts must run before
 * getProduct, getProducts, isEnabled or checkSubscribable can find anything. Until it has run, and
 * after a fetch that failed, they all see an empty list. When no source is enabled, the list is
 * empty as well.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.utilities.Logger
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * The products that can be bought as subscriptions, from the first enabled subscription data
 * source (ReCharge, or the Shopify selling plans).
 */
object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    /**
     * The order picks the source: ReCharge is asked first, so it wins when both sources report
     * enabled.
     */
    private val dataSources: List<SubscriptionProductsDataSourceInterface> =
        listOf(RechargeDataSource, ShopifySubscriptionProductsDataSource())

    private var products: List<SubscriptionProduct> = emptyList()

    override suspend fun fetchProducts(applicationId: String) {
        products = try {
            dataSources.firstOrNull { it.isEnabled() }?.fetchSubscriptionProducts(applicationId).orEmpty()
        } catch (e: Exception) {
            // A failure is logged and leaves an empty list, dropping the products of any earlier
            // successful fetch.
            Logger.logError(Logger.getTAG(this), e.message, e)
            emptyList()
        }
    }

    /**
     * Only the two known product types can match: a Shopify selling-plan product by its raw id, or
     * a legacy ReCharge product by its Shopify product id. The first match wins, and any other
     * subscription type never matches.
     */
    override fun getProduct(productRawId: String): SubscriptionProduct? =
        products.firstOrNull {
            (it as? ShopifySubscriptionProduct)?.productRawId == productRawId ||
                (it as? LegacyRechargeProduct)?.shopifyProductId == productRawId
        }

    override fun getProducts(): List<SubscriptionProduct> = products

    override val isEnabled: Boolean
        get() = getProducts().isNotEmpty()

    override fun checkSubscribable(product: Storefront.Product): SubscriptionProduct? =
        getProduct(RawIdHelper.rawId(product))
}
