/*
 * Serves the product details page: it loads a Shopify product by ID, handle or variant ID, decides
 * which page blocks to show, and supplies the data those blocks need, such as options, reviews,
 * UGC images, recently viewed and related products, video, sister products and gallery image URLs.
 * Block configuration is read first and cached, and product fetches depend on it because each
 * countdown timer block adds a metafield to the product query. Most per-block data is fetched once
 * and kept in nullable fields on the instance, so later calls return the stored result whatever
 * arguments they pass. Failures in the review, UGC, recently viewed and video lookups are logged
 * and turned into null or empty results instead of propagating.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.models.productoptions.SisterProductOptionValue
import co.belvirex.app.productdetails.utils.helpers.SisterProductsParseHelper
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepositoryInterface
import co.belvirex.app.productdetails.utils.repositories.relatedproducts.RelatedProductsRepository
import co.belvirex.app.productdetails.utils.repositories.relatedproducts.RelatedProductsRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.productdetailsmodels.utils.helpers.PDPRawBlockMapper
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.getDynamicProductSettingsGalleryFilterImagesUrls
import co.belvirex.app.utils.extensions.shopify.getPlusSizeImagesUrls
import co.belvirex.app.utils.extensions.shopify.imagesObjects
import co.belvirex.app.utils.extensions.shopify.productExternalVideoSource
import co.belvirex.app.utils.extensions.shopify.productVideoSource
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepository
import co.belvirex.app.utils.repositories.productoptions.ProductOptionsRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.RawPDPBlock
import co.belvirex.commondomain.settings.enums.RawPDPBlockType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlin.math.min

/**
 * Each dependency defaults to a shared object or a fresh repository and can be replaced through
 * the constructor; the UGC default is read from the application instance when the object is built.
 */
class PDPBlocksRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource,
    private val suspendAsyncHelper: SuspendAsyncHelper = SuspendAsyncHelper,
    private val productReviewRepository: ProductReviewRepositoryInterface = ProductReviewRepository,
    private val ugcRepository: UGCRepositoryInterface = BelvirexBaseApplication.instance.ugcFeature.ugcRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
    private val relatedProductsRepository: RelatedProductsRepositoryInterface = RelatedProductsRepository(),
    private val productOptionsRepository: ProductOptionsRepositoryInterface = ProductOptionsRepository(),
    private val sisterProductsParseHelper: SisterProductsParseHelper = SisterProductsParseHelper,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    private val logger: LogInterface = Logger
) : PDPBlocksRepositoryInterface {

    /**
     * A null value in these fields means "not loaded yet"; once set, the getters return the stored
     * value without looking at their arguments again.
     */
    private var pdpBlocks: List<PDPBlock>? = null
    private var productOptions: List<ProductOption>? = null
    private var productReview: ProductReview? = null
    private var ugcImages: List<UGCImage>? = null
    private var recentlyViewedProducts: List<ProductWithVariantId>? = null
    /**
     * Keyed by relationship type, so each relationship is fetched at most once per instance, and
     * an empty list also counts as loaded.
     */
    private val relatedProducts = mutableMapOf<NostoRelationship, List<Storefront.Product>>()
    private var sisterProductOption: SisterProductOption? = null

    override fun isUGCEnabled(): Boolean {
        return ugcRepository.isEnabled
    }

    override suspend fun fetchProduct(
        productId: String?,
        productHandle: String?,
        variantId: String?
    ): Storefront.Product? {
        // Arguments are checked in priority order: an ID wins over a handle, and a handle wins
        // over a variant ID. If both an ID and a handle are given, only the ID is used.
        return when {
            productId != null -> {
                fetchProductById(productId)
            }

            productHandle != null -> {
                fetchProductByHandle(productHandle)
            }

            variantId != null -> {
                fetchProductByVariantId(variantId)
            }

            else -> {
                // This is reached only when all three identifiers are null.
                throw AsyncException.NullDataException("Failed to fetch product: need either product ID or handle or variant ID")
            }
        }
    }

    override fun getPDPBlocks(): List<PDPBlock> {
        // Only the first entry in the configured page block list is used. A missing list and an
        // empty block list both lead to DEFAULT_BLOCKS. The mapped result is cached, so later
        // configuration changes are not seen by this instance.
        if (pdpBlocks == null) {
            // Fall back to the default blocks when no blocks are configured
            val blocks = belvirexConfiguration.settings?.pdpBlocks?.firstOrNull()
                ?.blocks
                ?.takeIf { it.isNotEmpty() }
                ?: DEFAULT_BLOCKS
            pdpBlocks = PDPRawBlockMapper.map(blocks)
        }
        return pdpBlocks.orEmpty()
    }

    override fun containsVariantSelectionBlock(): Boolean {
        return getPDPBlocks().any {
            it is PDPBlock.VariantSelectionDropdown ||
                it is PDPBlock.VariantSelectionInline
        }
    }

    override suspend fun getProductOptions(product: Storefront.Product): List<ProductOption> {
        // This is not cached: every call asks the options repository again, and the latest result
        // is stored in productOptions.
        return productOptionsRepository.getProductOptions(product, true)
            .also { productOptions = it }
    }

    override suspend fun getReviews(product: Storefront.Product): ProductReview? {
        // Only a non-null result is kept, so a failed or empty fetch is tried again on the next
        // call. When reviews are disabled, no fetch is made and null is returned unless a value
        // was stored earlier.
        if (productReview == null && productReviewRepository.isEnabled) {
            productReview = fetchProductReviews(product)
        }
        return productReview
    }

    override suspend fun getUGCImages(productRawId: String): List<UGCImage> {
        // fetchUGCImages never returns null, so after the first call the result is kept even when
        // it is an empty list produced by an error.
        if (ugcImages == null) {
            ugcImages = fetchUGCImages(productRawId)
        }
        return ugcImages.orEmpty()
    }

    override suspend fun getRecentlyViewedProducts(productId: ID): List<ProductWithVariantId> {
        // If there is an error fetching recently viewed products, return an empty list
        // to not break all the PDP due to missing products.
        if (recentlyViewedProducts == null) {
            // The current product is removed from the list by ID. On failure the empty list is
            // stored, so this instance does not retry.
            recentlyViewedProducts = runCatching {
                recentlyViewedRepository.getItems().filter { item -> item.product.id != productId }
            }.getOrElse { e ->
                logger.logError(
                    "PDPBlocksRepository",
                    "Failed to fetch recently viewed products",
                    e
                )
                emptyList()
            }
        }
        return recentlyViewedProducts.orEmpty()
    }

    override suspend fun getRelatedProducts(
        product: Storefront.Product,
        relationship: NostoRelationship?
    ): List<Storefront.Product> {
        // A null relationship defaults to bought-together, which is also the relationship used by
        // the default recommendations block.
        val relationType = relationship ?: NostoRelationship.BOUGHT_TOGETHER
        if (relatedProducts[relationType] == null) {
            relatedProducts[relationType] =
                relatedProductsRepository.getRelatedProducts(product, relationType)
        }
        // The entry was set just above when it was missing, and the repository returns a non-null
        // list, so the assertion holds.
        return relatedProducts[relationType]!!
    }

    override suspend fun getProductVideo(productId: String): ProductVideo? {
        // Try to fetch the product video
        val product = try {
            // A failed lookup is logged and treated like a product without a video, so the method
            // falls through to return null.
            productsDataSource.getExtendedProduct(productId)
        } catch (e: Exception) {
            logger.logError(
                "PDPBlocksRepository",
                "Failed to fetch product video for product ID $productId",
                e
            )
            null
        }
        // A directly hosted video takes precedence over an external one.
        product?.productVideoSource?.let { productVideoSource ->
            return ProductVideo.Url(productVideoSource.url)
        }
        // With no product or no external source, an empty string is searched, which yields no
        // match and therefore null.
        val externalVideoId = getYoutubeVideoId(product?.productExternalVideoSource?.originUrl ?: "")
        if (externalVideoId != null) {
            return ProductVideo.ExternalVideoId(externalVideoId)
        }
        return null
    }

    override fun getSisterProductOption(product: Storefront.Product): SisterProductOption? {
        // An invalid parse result stores null, so the metafields are parsed again on the next
        // call. A valid result is kept for later calls even when they pass a different product.
        if (sisterProductOption == null) {
            // parse sister products
            val sisterProducts = sisterProductsParseHelper.parseFromProductMetafields(product)

            sisterProductOption = if (sisterProductsParseHelper.areSisterProductsValid(sisterProducts)) {
                // map to sister product options
                mapSisterProductsToProductOptions(sisterProducts)
            } else {
                null
            }
        }
        return sisterProductOption
    }

    override fun getImagesUrls(
        product: Storefront.Product,
        isFromPlusSizeCollection: Boolean,
        altText: String?
    ): List<String> {
        val plusSizeImages = product.getPlusSizeImagesUrls()
        val galleryFilterImages = product.getDynamicProductSettingsGalleryFilterImagesUrls(altText)
        val isPdpGalleryFilterActive = belvirexConfiguration.settings
            ?.settingConfig
            ?.shopify
            ?.dynamicProductSettings
            ?.pdpGalleryFilter
            ?.enabled
            .orFalse()

        // Branches are checked in order. Plus-size images are used only when the product comes
        // from a plus-size collection, the store check passes and there is at least one such
        // image. Otherwise, the gallery filter images are used if the filter is enabled and at
        // least two match. For example, an enabled filter with one matching image falls through to
        // all product images.
        return when {
            isFromPlusSizeCollection && shopifyStoreRepository.isAnyFashionNova() && plusSizeImages.isNotEmpty() -> plusSizeImages
            isPdpGalleryFilterActive && galleryFilterImages.size >= MINIMUM_GALLERY_FILTER_IMAGES -> galleryFilterImages
            else -> product.imagesObjects.map { it.getImageUrl() }
        }
    }

    override fun hasInlineVariantSelector(): Boolean {
        return getPDPBlocks().any { it is PDPBlock.VariantSelectionInline }
    }

    override fun hasDropdownVariantSelector(): Boolean {
        return getPDPBlocks().any { it is PDPBlock.VariantSelectionDropdown }
    }

    //region: Private methods

    private suspend fun fetchProductById(productId: String): Storefront.Product? {
        return productsDataSource.findProductById(productId, getRequiredProductMetafields())
    }

    private suspend fun fetchProductByHandle(productHandle: String): Storefront.Product? {
        return productsDataSource.findProductByHandle(productHandle, getRequiredProductMetafields())
    }

    private suspend fun fetchProductByVariantId(variantId: String): Storefront.Product {
        // A single variant ID is converted to a variant ID and looked up, and the product is taken
        // from the first returned variant. first() throws on an empty result, and that exception
        // reaches the caller of fetchProduct.
        return variantsDataSource.findVariantsById(
            variantIds = listOf(rawIdHelper.toVariantId(variantId)),
            metafields = getRequiredProductMetafields()
        ).first().product
    }

    private suspend fun fetchProductReviews(product: Storefront.Product): ProductReview? {
        return try {
            // This turns the callback-based review API into a suspend call by passing the success
            // and failure callbacks through. Only page 1 is requested. Any Throwable raised while
            // waiting is logged, and null is returned.
            suspendAsyncHelper.runAsSuspendAsync<ProductReview?> { success, failure ->
                    productReviewRepository.fetchProductReviews(
                        productId = rawIdHelper.rawId(product),
                        pageNo = 1,
                        onSuccess = success,
                        onError = failure
                    )
                }
        } catch (e: Throwable) {
            logger.logError("PDPBlocksRepository", "error fetching reviews", e)
            null
        }
    }

    private suspend fun fetchUGCImages(productRawId: String): List<UGCImage> {
        return try {
            // The result is capped to the first 8 images. For example, 12 images give indices 0 to
            // 7, while 3 images are returned unchanged.
            val images = ugcRepository.getUGCImages(productRawId)
            // Keep at most 8 images
            images.subList(0, min(images.size, 8))
        } catch (e: Exception) {
            logger.logError(Logger.getTAG(this), "Failed to fetch UGC images", e)
            emptyList()
        }
    }

    private fun mapSisterProductsToProductOptions(sisterProducts: List<SisterProduct>): SisterProductOption {
        // The option name comes from a string resource looked up by its numeric ID.
        val optionName = resourceRepository.getString(2131821136)
        // Values are sorted by name, so their order does not depend on the order in the
        // metafields.
        val optionValues = sisterProducts.sortedBy { it.name }
            .map { SisterProductOptionValue(it.name, it.isDesignated, it.productHandle) }
        return SisterProductOption(
            name = optionName,
            values = optionValues
        )
    }

    private fun getRequiredProductMetafields(): List<Metafield> {
        // Each countdown timer block adds one metafield request with its namespace and key. All
        // three product fetches pass this list, so the returned product carries the values those
        // blocks read. Calling this also loads and caches the block configuration.
        return getPDPBlocks().filterIsInstance<PDPBlock.CountdownTimer>()
            .map {
                Metafield.PDPCountdownTimerMetafield(
                    namespace = it.namespace,
                    key = it.key
                )
            }
    }

    private val YOUTUBE_ID_REGEX = Regex("((?<=(v|V|vi)/)|(?<=be/)|(?<=([?&])v=)|(?<=vi=)|(?<=/u/[0-9_]/)|(?<=embed/))([\\w-]++)")

    private fun getYoutubeVideoId(url: String): String? {
        // find returns the first match in the string, so the earliest marker in the URL decides
        // the ID.
        val matchResult = YOUTUBE_ID_REGEX.find(url)
        return matchResult?.value
    }

    //endregion

    companion object {
        /**
         * Fewer filtered gallery images than this makes getImagesUrls ignore the gallery filter.
         */
        private const val MINIMUM_GALLERY_FILTER_IMAGES = 2

        /**
         * These blocks are used when no page blocks are configured.
         */
        private val DEFAULT_BLOCKS = listOf(
            RawPDPBlock(
                type = RawPDPBlockType.GALLERY,
                id = "GALLERY"
            ),
            RawPDPBlock(
                type = RawPDPBlockType.PRODUCT_INFORMATION,
                id = "PRODUCT_INFORMATION"
            ),
            RawPDPBlock(
                type = RawPDPBlockType.VARIANT_SELECTION_DROPDOWN,
                id = "VARIANT_SELECTION_DROPDOWN"
            ),
            RawPDPBlock(
                type = RawPDPBlockType.PAYMENT_BUTTONS,
                id = "PAYMENT_BUTTONS"
            ),
            RawPDPBlock(
                type = RawPDPBlockType.PRODUCT_DESCRIPTION,
                id = "PRODUCT_DESCRIPTION",
                settings = JsonObject().apply {
                    // The description block starts with its accordion closed, and its options ask
                    // for modal display.
                    addProperty("title", "Description")
                    add(
                        "accordion",
                        JsonObject().apply { addProperty("displayOnOpen", false) })
                },
                options = JsonObject().apply {
                    addProperty("displayMethod", "modal")
                }
            ),
            RawPDPBlock(
                type = RawPDPBlockType.PRODUCT_RECOMMENDATIONS,
                id = "PRODUCT_RECOMMENDATIONS",
                settings = JsonObject().apply {
                    // The recommendations block names a vendor and asks for the bought-together
                    // relationship, which matches the default in getRelatedProducts.
                    addProperty("title", "Bought Together")
                    add(
                        "vendor",
                        JsonObject().apply {
                            addProperty("name", "nosto")
                            addProperty("relationshipType", "BOUGHT_TOGETHER")
                        })
                }
            ),
            RawPDPBlock(
                type = RawPDPBlockType.RECENTLY_VIEWED,
                id = "RECENTLY_VIEWED"
            )
        )
    }
}
