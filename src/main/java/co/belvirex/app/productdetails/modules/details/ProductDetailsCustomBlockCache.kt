/*
 * Supplies product-page custom-block web views with a shared map of variables, built from cart,
 * customer, device and product state flows. The device and product flows are kept as fields so
 * setDeviceHeight and setProductVariant can update them. The cart and customer flows are created
 * once and are reached only through the updater.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.customblock.ProductStateFlow
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import com.shopify.buy3.Storefront

class ProductDetailsCustomBlockCache {

    private val deviceStateFlow = DeviceStateFlow()
    private val productStateFlow = ProductStateFlow()

    private val variableMapUpdater = VariableMapUpdater(
        listOf(
            CartStateFlow(),
            CustomerStateFlow(),
            deviceStateFlow,
            productStateFlow
        )
    )

    /**
     * Built once from the updater's variable map flow, so the cache follows every later state
     * change.
     */
    val webViewCache = CustomBlockWebViewCache(variableMapUpdater.variableMapStateFlow)

    fun setDeviceHeight(height: Float) {
        deviceStateFlow.height = height
    }

    fun setProductVariant(product: Storefront.Product, selectedVariantRawId: String?) {
        productStateFlow.setProduct(product, selectedVariantRawId)
    }

    /**
     * Clears the web view cache first, then the updater that feeds it.
     */
    fun clear() {
        webViewCache.clear()
        variableMapUpdater.clear()
    }
}
