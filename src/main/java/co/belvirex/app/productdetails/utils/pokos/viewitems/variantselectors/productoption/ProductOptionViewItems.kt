/*
 * One product option as each selector form shows it: its name, its ProductOptionType and its
 * values, held in the value item that matches the form.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem

/**
 * Only the dropdown form carries hasMoreThanOneValue, and nothing in this class derives that flag
 * from productOptionValues.
 */
data class ProductOptionDropdownViewItem(
    val name: String,
    val productOptionType: ProductOptionType,
    val productOptionValues: List<ProductOptionValueDropdownViewItem>,
    val hasMoreThanOneValue: Boolean,
)

data class ProductOptionInlineViewItem(
    val name: String,
    val productOptionType: ProductOptionType,
    val productOptionValues: List<ProductOptionValueInlineViewItem>,
)
