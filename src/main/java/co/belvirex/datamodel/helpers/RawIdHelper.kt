package co.belvirex.datamodel.helpers

import co.belvirex.commonandroid.extensions.strings.asBase64
import co.belvirex.commonandroid.extensions.strings.getFromBase64
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import javax.inject.Singleton

@Singleton
object RawIdHelper : RawIdHelperInterface{

    override fun rawId(product: Storefront.Product) = rawId(product.id, "gid://shopify/Product/")

    override fun rawId(productVariant: Storefront.ProductVariant) = rawId(productVariant.id, "gid://shopify/ProductVariant/")

    override fun rawId(customer: Storefront.Customer) = rawId(customer.id, "gid://shopify/Customer/")

    override fun rawId(collection: Storefront.Collection) = rawId(collection.id, "gid://shopify/Collection/")

    override fun rawId(checkout: Storefront.Checkout) = toRawCheckoutOrCartId(checkout.id.toString())

    override fun rawId(sellingPlan: Storefront.SellingPlan) = rawId(sellingPlan.id, "gid://shopify/SellingPlan/")

    override fun rawId(cartLine: Storefront.CartLine) = rawId(cartLine.id, "gid://shopify/CartLine/")

    override fun toRawSellingPlanId(id: String) = rawId(id, "gid://shopify/SellingPlan/")

    override fun toRawCollectionId(id: String) = rawId(id, "gid://shopify/Collection/")

    override fun toRawCheckoutOrCartId(id: String) = rawId(id, "gid://shopify/Checkout/", "gid://shopify/Cart/").split("?").first()

    override fun toVariantId(id: Long) = "gid://shopify/ProductVariant/$id"

    override fun toVariantId(id: String) = "gid://shopify/ProductVariant/$id"

    override fun toSellingPlanId(id: String) = "gid://shopify/SellingPlan/$id"

    /**
     * A null id is written out as the text null by the string template.
     */
    override fun toLineItemId(id: String?) = "gid://shopify/CartLine/$id"

    override fun toProductId(id: String) = "gid://shopify/Product/$id"

    override fun toCollectionId(id: Long) = "gid://shopify/Collection/$id"

    override fun toCollectionId(id: String) = "gid://shopify/Collection/$id"

    override fun decodedGlobalId(globalId: String): String {
        // Only strings that start with the encoded marker are decoded; plain gid strings pass
        // through unchanged.
        return if (globalId.startsWith("Z2lkOi8v")) {
            globalId.getFromBase64()
        } else {
            globalId
        }
    }

    override fun encodedGlobalId(globalId: String): String {
        // The marker check keeps an already encoded ID from being encoded a second time.
        return if (!globalId.startsWith("Z2lkOi8v")) {
            globalId.asBase64()
        } else {
            globalId
        }
    }

    private fun rawId(id: ID, prefix: String) = rawId(id.toString(), prefix)

    private fun rawId(id: String, prefix: String) = decodedGlobalId(id).replace(prefix, "")

    private fun rawId(id: String, prefix: String, secondPrefix: String) = decodedGlobalId(id).replace(prefix, "").replace(secondPrefix, "")
}
