/*
 * The state of one option value in each selector form: whether it is selected, whether it is on
 * sale, and either an optional image URL or an Int selection colour.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue

data class ProductOptionValueDropdownViewItem(
    val name: String,
    val isSelected: Boolean,
    val isAvailableForSale: Boolean,
    val imageUrl: String?,
)

data class ProductOptionValueInlineViewItem(
    val name: String,
    val isSelected: Boolean,
    val isAvailableForSale: Boolean,
    val selectionColor: Int,
)
