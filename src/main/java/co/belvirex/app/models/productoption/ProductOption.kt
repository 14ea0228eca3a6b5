/*
 * Models a product's options for the product page, with a coloured subtype whose values each point
 * to another product. The properties are open so that the coloured classes can narrow values to
 * their own value type and still pass as plain options.
 */
package co.belvirex.app.models.productoption

import com.shopify.buy3.Storefront

/**
 * An option of a product (size, colour ...) with its values, in the product's order.
 */
open class ProductOption(
    open val name: String,
    open val values: List<ProductOptionValue>
)

open class ProductOptionValue(open val name: String)

/**
 * An option whose values are other products of the same style in other colours.
 */
class ColoredProductOption(
    override val name: String,
    override val values: List<ColoredProductOptionValue>
) : ProductOption(name, values)

/**
 * Keeps the whole Storefront product along with the value's name and an optional image address.
 */
class ColoredProductOptionValue(
    override val name: String,
    val product: Storefront.Product,
    val imageUrl: String?
) : ProductOptionValue(name)
