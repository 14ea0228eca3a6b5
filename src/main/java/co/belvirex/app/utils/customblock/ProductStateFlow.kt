/*
 * Holds the current product variable under the key "product"; setProduct converts the Storefront
 * product through GetProductUseCase and publishes the result, so a null product publishes null.
 */
package co.belvirex.app.utils.customblock

import co.belvirex.commondomain.customblock.VariableStateFlow
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProduct
import com.shopify.buy3.Storefront

class ProductStateFlow(
    private val getProductUseCase: GetProductUseCase = GetProductUseCase(),
) :
    VariableStateFlow<CustomBlockVariableProduct?>(
        key = "product"
    ) {

    fun setProduct(product: Storefront.Product?, selectedVariantRawId: String?) {
        mutableVariable.value =
            getProductUseCase(product = product, selectedVariantRawId = selectedVariantRawId)
    }
}
