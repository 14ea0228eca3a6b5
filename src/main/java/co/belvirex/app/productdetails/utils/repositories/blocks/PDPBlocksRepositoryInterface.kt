/*
 * Lists what the product page reads. The configured blocks and the feature flags answer at once,
 * while the product, its options, reviews, user images, video and product lists come from suspend
 * calls. Most calls take the Storefront.Product that fetchProduct returns, so that fetch has to
 * finish first.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.models.ugc.UGCImage
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The product page's blocks as the settings give them, and the data they show beyond the product.
 */
interface PDPBlocksRepositoryInterface {
    fun getPDPBlocks(): List<PDPBlock>
    fun isUGCEnabled(): Boolean
    /**
     * Any of the three keys may be null, and a null result means no product came back.
     */
    suspend fun fetchProduct(productId: String?, productHandle: String?, variantId: String?): Storefront.Product?
    fun containsVariantSelectionBlock(): Boolean
    suspend fun getProductOptions(product: Storefront.Product): List<ProductOption>
    suspend fun getReviews(product: Storefront.Product): ProductReview?
    suspend fun getUGCImages(productRawId: String): List<UGCImage>
    suspend fun getRecentlyViewedProducts(productId: ID): List<ProductWithVariantId>
    /**
     * The relationship may be null here, unlike in RelatedProductsRepositoryInterface, which
     * requires one.
     */
    suspend fun getRelatedProducts(product: Storefront.Product, relationship: NostoRelationship?): List<Storefront.Product>
    suspend fun getProductVideo(productId: String): ProductVideo?
    fun getSisterProductOption(product: Storefront.Product): SisterProductOption?
    fun getImagesUrls(product: Storefront.Product, isFromPlusSizeCollection: Boolean, altText: String? = null): List<String>
    fun hasInlineVariantSelector(): Boolean
    fun hasDropdownVariantSelector(): Boolean
}
