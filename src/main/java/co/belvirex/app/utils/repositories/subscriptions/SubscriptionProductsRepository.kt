package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * The products that can be bought as subscriptions. The subscription data sources (Shopify selling
 * plans, Recharge) that fetch them are not in the app yet, so there are none.
 */
object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    private val products: List<SubscriptionProduct> = emptyList()

    override fun getProduct(productRawId: String): SubscriptionProduct? =
        products.firstOrNull { (it as? ShopifySubscriptionProduct)?.productRawId == productRawId }

    override fun getProducts(): List<SubscriptionProduct> = products

    override val isEnabled: Boolean
        get() = getProducts().isNotEmpty()

    override fun checkSubscribable(product: Storefront.Product): SubscriptionProduct? =
        getProduct(RawIdHelper.rawId(product))
}
