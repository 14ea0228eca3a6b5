/*
 * getVariantForImage reads the product's variants directly, while getIndexOfImageForVariant needs
 * the gallery's image urls from the repository.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepositoryInterface
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import com.shopify.buy3.Storefront

/**
 * Pairs a product's gallery images with its variants through each variant's image: the variant an
 * image shows, and the gallery index of a variant's image.
 */
class VariantImageMapper(
    private val product: Storefront.Product,
    private val isFromPlusSize: Boolean,
    private val altText: String?,
    private val pdpBlocksRepository: PDPBlocksRepositoryInterface = PDPBlocksRepository()
) {

    /**
     * Computed once, on the first index lookup.
     */
    private val imageUrls: List<String> by lazy {
        pdpBlocksRepository.getImagesUrls(product, isFromPlusSize, altText)
    }

    /**
     * First variant whose image url matches exactly; null when none does or there are no variants.
     */
    fun getVariantForImage(imageUrl: String): Storefront.ProductVariant? =
        product.variantsObjects?.firstOrNull { it.image?.url == imageUrl }

    /**
     * Null when the variant has no image or its url is not in the gallery.
     */
    fun getIndexOfImageForVariant(variant: Storefront.ProductVariant): Int? =
        variant.image?.url?.let { imageUrls.indexOf(it) }?.takeIf { it != -1 }
}
