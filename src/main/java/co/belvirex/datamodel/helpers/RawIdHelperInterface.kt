/*
 * Sets the contract for mapping Shopify Storefront IDs. The rawId and toRaw methods cut an ID down
 * to its trailing part, the to...Id methods build a full global ID, and the last two switch
 * between the encoded and plain forms. Callers can depend on this interface instead of the
 * RawIdHelper object.
 */
package co.belvirex.datamodel.helpers

import com.shopify.buy3.Storefront

interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
    fun rawId(productVariant: Storefront.ProductVariant): String
    fun rawId(customer: Storefront.Customer): String
    fun rawId(collection: Storefront.Collection): String
    fun rawId(checkout: Storefront.Checkout): String
    fun rawId(sellingPlan: Storefront.SellingPlan): String
    fun rawId(cartLine: Storefront.CartLine): String

    fun toRawSellingPlanId(id: String): String
    fun toRawCollectionId(id: String): String
    fun toRawCheckoutOrCartId(id: String): String

    fun toVariantId(id: Long): String
    fun toVariantId(id: String): String

    fun toSellingPlanId(id: String): String
    /**
     * This is the only builder that accepts a nullable id.
     */
    fun toLineItemId(id: String?): String
    fun toProductId(id: String): String
    fun toCollectionId(id: Long): String
    fun toCollectionId(id: String): String

    fun decodedGlobalId(globalId: String): String
    fun encodedGlobalId(globalId: String): String
}
