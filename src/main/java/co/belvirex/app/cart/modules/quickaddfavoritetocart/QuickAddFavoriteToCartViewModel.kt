/*
 * Picks the starting variant for a favorite product and, when the user confirms, emits the product
 * together with the raw id of the selected variant. init looks up the stored variant id and falls
 * back to the product's first available variant when isAvailableForSale is false for it. The base
 * class's setupProduct and updateSelectedVariant then drive the display. onSelectClicked reads the
 * stored product, so it emits nothing until init has run.
 */
package co.belvirex.app.cart.modules.quickaddfavoritetocart

import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.shopify.firstAvailableVariant
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet

/**
 * The same helper turns a variant into the raw id that init compares against and that
 * onSelectClicked sends back.
 */
class QuickAddFavoriteToCartViewModel(private val rawIdHelper: RawIdHelperInterface = RawIdHelper)
    : BaseQuickOpenProductViewModel() {

    private var productWithVariantId: ProductWithVariantId? = null

    /**
     * Fires once per confirmation, and the dialog observes it to call its listener and dismiss.
     */
    val productWithVariantIdSelectedLiveEvent = SingleLiveEvent<ProductWithVariantId>()

    fun init(productWithVariantId: ProductWithVariantId){
        this.productWithVariantId = productWithVariantId

        // Find the variant matching the stored variant id, if it exists.
        var selectedVariant =
            productWithVariantId.product.variantsObjects?.firstOrNull { rawIdHelper.rawId(it) == productWithVariantId.variantId }

        if (!selectedVariant.isAvailableForSale) {
            selectedVariant = productWithVariantId.product.firstAvailableVariant
        }

        setupProduct(productWithVariantId.product)
        updateSelectedVariant(productWithVariantId.product, selectedVariant)
    }

    fun onSelectClicked(){
        // If the stored product or the selected variant is null, nothing is emitted and the dialog
        // stays open.
        safeLet(productWithVariantId?.product, selectedVariant){ product, selectedVariant ->
            productWithVariantIdSelectedLiveEvent.value =
                ProductWithVariantId(product, rawIdHelper.rawId(selectedVariant))
        }
    }
}
