/*
 * Converts a Storefront product into the custom block product variable, returning null when no
 * product is given. invoke maps the product's options and collects metafields named by the
 * repository's custom block aliases. It converts each variant through buildVariants and attaches
 * the caller's selected variant id without checking it against those variants. The result is a
 * plain object built only from fields already present on the Storefront product.
 */
package co.belvirex.app.utils.customblock

import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.extensions.shopify.getAliasedMetafield
import co.belvirex.app.utils.extensions.shopify.imagesUrls
import co.belvirex.app.utils.extensions.shopify.imageUrl
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.metafield.MetafieldRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableMetafield
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProduct
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProductOption
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableProductVariant
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableSelectedOption
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableSelectedVariant
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.numbers.zeroIsNull
import com.shopify.buy3.Storefront

class GetProductUseCase(
    private val metafieldRepository: MetafieldRepositoryInterface = MetafieldRepository,
) {

    operator fun invoke(
        product: Storefront.Product?,
        selectedVariantRawId: String?
    ): CustomBlockVariableProduct? {
        product ?: return null

        val productOptions = product.options.map {
            CustomBlockVariableProductOption(
                name = it.name,
                values = it.values
            )
        }

        // Each alias is kept paired with its lookup result, so key and namespace always come from
        // the alias and not from the fetched metafield.
        val metafields = metafieldRepository.customBlockProductMetafields
            .map {
                // A missing metafield yields a null value, and the filter below drops it. With
                // three aliases of which one is absent on the product, two metafields remain, and
                // the list may be empty.
                it to product.getAliasedMetafield(it.alias)
            }.map { (metafieldAlias, metafield) ->
                CustomBlockVariableMetafield(
                    key = metafieldAlias.key,
                    namespace = metafieldAlias.namespace,
                    value = metafield?.value,
                )

            }.filter { it.value.isNotNull() }

        return CustomBlockVariableProduct(
            id = RawIdHelper.rawId(product),
            availableForSale = product.availableForSale,
            compareAtPrice = product.compareAtPrice.zeroIsNull(),
            description = product.descriptionHtml,
            handle = product.handle,
            images = product.imagesUrls,
            options = productOptions,
            price = product.price,
            tags = product.tags,
            title = product.title,
            url = product.onlineStoreUrl,
            vendor = product.vendor,
            metafields = metafields,
            variants = product.variantsObjects?.map { variant ->
                buildVariants(variant)
            } ?: listOf(),
            selectedVariant = CustomBlockVariableSelectedVariant(
                id = selectedVariantRawId
            )
        )
    }

    /**
     * Maps one variant using its currency price fields, unlike the plain price used at product
     * level; a variant without selected options gets an empty list.
     */
    private fun buildVariants(variant: Storefront.ProductVariant): CustomBlockVariableProductVariant {
        return CustomBlockVariableProductVariant(
            id = RawIdHelper.rawId(variant),
            title = variant.title,
            image = variant.imageUrl,
            availableForSale = variant.availableForSale,
            price = variant.currencyPrice,
            compareAtPrice = variant.currencyCompareAtPrice.zeroIsNull(),
            sku = variant.sku,
            selectedOptions = variant.selectedOptions?.map { selectedOption ->
                CustomBlockVariableSelectedOption(
                    name = selectedOption.name,
                    value = selectedOption.value,
                )
            } ?: listOf()
        )
    }
}
