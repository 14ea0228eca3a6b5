/*
 * Maps Storefront options to app options and decides, variant by variant, whether an option value
 * can still be bought given the other choices. Selections are indexes into each option's values,
 * so they must follow the same value order the product returned.
 */
package co.belvirex.app.utils.repositories.productoptions

import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.productoption.ProductOptionValue
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import com.shopify.buy3.Storefront

/**
 * A product's options as its Storefront data gives them.
 */
class ProductOptionsRepository : ProductOptionsRepositoryInterface {

    override suspend fun getProductOptions(product: Storefront.Product, hideSingleDefaultOption: Boolean): List<ProductOption> {
        val options = product.options.orEmpty().map { option ->
            ProductOption(option.name, option.values.orEmpty().map { ProductOptionValue(it) })
        }
        // Only this exact shape counts: one option, named Title, with one value. A Title option
        // with two values stays.
        val isDefaultOnly = options.size == 1 && options.first().name == DEFAULT_OPTION_NAME && options.first().values.size == 1
        return if (hideSingleDefaultOption && isDefaultOnly) emptyList() else options
    }

    override fun isProductOptionValueAvailableForPurchase(
        product: Storefront.Product,
        productOptionValue: ProductOptionValue,
        productOption: ProductOption,
        productOptionsSelectionMap: Map<String, Int?>
    ): Boolean {
        // The product's own options are used to turn selection indexes back into value names.
        val optionNames = product.options.orEmpty()
        // The chosen values of the other options, by name.
        val otherSelections = optionNames.filter { it.name != productOption.name }.mapNotNull { option ->
            productOptionsSelectionMap[option.name]?.let { index -> option.values?.getOrNull(index)?.let { option.name to it } }
        }
        // For example, Size M counts as available with Color Red chosen only if some variant for
        // sale has both Size M and Color Red. Options with no choice, or with an index out of
        // range, place no constraint.
        return product.variantsObjects.orEmpty().any { variant ->
            val selected = variant.selectedOptions.orEmpty()
            variant.isAvailableForSale &&
                selected.any { it.name == productOption.name && it.value == productOptionValue.name } &&
                otherSelections.all { (name, value) -> selected.any { it.name == name && it.value == value } }
        }
    }

    private companion object {
        /**
         * This name is compared case-sensitively in getProductOptions.
         */
        const val DEFAULT_OPTION_NAME = "Title"
    }
}
