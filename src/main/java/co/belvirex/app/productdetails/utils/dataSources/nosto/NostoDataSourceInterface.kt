/*
 * Implemented by NostoDataSource. isEnabled tells whether the Nosto integration is on, which the
 * implementation also checks before fetching.
 */
package co.belvirex.app.productdetails.utils.dataSources.nosto

import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import com.shopify.buy3.Storefront

interface NostoDataSourceInterface {
    fun isEnabled(): Boolean

    /**
     * The raw ids of the products Nosto relates to [product] by [relationship].
     */
    suspend fun getRelatedProductIds(product: Storefront.Product, relationship: NostoRelationship): List<String>
}
