/*
 * Two shapes of the variant selector block, each a PDPBlockViewItem with its own id. One holds
 * options shown as dropdowns. The other holds options shown inline, and through its flag it can
 * list sister products instead of options.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem

data class VariantSelectionDropdownViewItem(
    override val id: String,
    val options: List<ProductOptionDropdownViewItem>,
) : PDPBlockViewItem()

/**
 * [isSisterProducts] marks the block that lists sister products instead of this product's options.
 */
data class VariantSelectionInlineViewItem(
    override val id: String,
    val productOptions: List<ProductOptionInlineViewItem>,
    val isSisterProducts: Boolean = false,
) : PDPBlockViewItem()
