/*
 * Product pages use this contract to list options and grey out values. productOptionsSelectionMap
 * maps each option name to the index of its chosen value, or to null when nothing is chosen for
 * that option.
 */
package co.belvirex.app.utils.repositories.productoptions

import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import com.shopify.buy3.Storefront

interface ProductOptionsRepositoryInterface {
    /**
     * The product's options; with [hideSingleDefaultOption] a product's lone "Title" option (a
     * product without real options) is left out.
     */
    suspend fun getProductOptions(product: Storefront.Product, hideSingleDefaultOption: Boolean): List<ProductOption>

    /**
     * Whether some variant for sale has [productOptionValue] together with the values chosen so far
     * for the other options.
     */
    fun isProductOptionValueAvailableForPurchase(
        product: Storefront.Product,
        productOptionValue: ProductOptionValue,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>
    ): Boolean
}
