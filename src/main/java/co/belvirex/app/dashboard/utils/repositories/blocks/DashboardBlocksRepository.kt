/*
 * Supplies the data behind dashboard blocks: block settings from configuration, UGC images,
 * recently viewed items, Shopify collections and products, and Algolia-sorted products. Each
 * method hands its work to one injected dependency, and the defaults point at application-wide
 * singletons, so tests can pass fakes instead. Most suspend methods catch failures and return an
 * empty list, so a failing source leaves its block empty rather than failing the dashboard.
 * getCollection is the exception and lets errors reach the caller. The only state is the lazily
 * built Algolia sort source.
 */
package co.belvirex.app.dashboard.utils.repositories.blocks

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.AlgoliaSortDataSourceFactory
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.ugc.UGCRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.SettingsBlock
import co.belvirex.commondomain.settings.enums.DashboardBlockType
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront

/**
 * Default arguments are evaluated whenever a caller omits them, so building this without a
 * ugcRepository reads BelvirexBaseApplication.instance, which must already be set.
 */
class DashboardBlocksRepository(

    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val ugcRepository: UGCRepositoryInterface =
        BelvirexBaseApplication.instance.ugcFeature.ugcRepository,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface =
        RecentlyViewedRepository,
    private val shopifyCollectionsDataSource: CollectionsDataSourceInterface =
        ShopifyCollectionsDataSource,
    private val algoliaSortDataSourceFactory: AlgoliaSortDataSourceFactory = AlgoliaSortDataSourceFactory(),
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val logger: LogInterface = Logger,

    ) : DashboardBlocksRepositoryInterface {

    /**
     * The source is built once, on the first getAlgoliaProducts call. Kotlin's default lazy is
     * synchronized, so concurrent first calls still create only one.
     */
    private val algoliaSortDataSource: CollectionSortDataSourceInterface by lazy {
        algoliaSortDataSourceFactory.create()
    }

    /**
     * Returns whether UGC is enabled.
     */
    override fun isUGCEnabled(): Boolean = ugcRepository.isEnabled

    /**
     * Returns all known blocks for a multi block name.
     */
    override fun getAllKnownBlocks(multiBlockName: String): List<SettingsBlock> {
        val rawBlocks = belvirexConfiguration.getMultiBlockBlocks(multiBlockName)
        // A null result from configuration becomes an empty list. UNKNOWN blocks are dropped, so
        // [A, UNKNOWN, B] yields [A, B].
        return rawBlocks?.filter { it.type != DashboardBlockType.UNKNOWN } ?: emptyList()
    }

    /**
     * Returns UGC images, capped at 8.
     */
    override suspend fun getUGCImages(): List<UGCImage> {
        return try {
            val images = ugcRepository.getUGCImages()
            // The end index is min(size, 8): 12 images give the first 8, 5 give all 5, and none
            // give an empty list.
            images.subList(0, images.size.coerceAtMost(8))
        } catch (ex: Exception) {
            // This is the only method that logs its failure before falling back to an empty list.
            logger.logError(Logger.getTAG(this), "Failed to fetch UGC images", ex)
            emptyList()
        }
    }

    /**
     * Returns the current list of recently viewed products.
     */
    override suspend fun getRecentlyViewed(): List<ProductWithVariantId> {
        return try {
            recentlyViewedRepository.getItems()
        } catch (e: Throwable) {
            // This catches Throwable rather than Exception, so Errors thrown while reading items
            // also end in an empty list.
            emptyList()
        }
    }

    /**
     * Returns collections by collection IDs.
     */
    override suspend fun getCollections(collectionIds: List<String>): List<BelvirexCollection> {
        return try {
            shopifyCollectionsDataSource.findCollectionsByIds(collectionIds)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns collections along with images for the provided collection IDs.
     */
    override suspend fun getCollectionsWithImages(collectionIds: List<String>): List<BelvirexCollectionWithImage> {
        return try {
            shopifyCollectionsDataSource.findCollectionsAndImagesByIds(collectionIds)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns a collection by ID.
     */
    override suspend fun getCollection(collectionId: Long): BelvirexCollection? {
        // The numeric ID is converted with RawIdHelper before lookup. With no try here, failures
        // and a null result both pass straight to the caller.
        return shopifyCollectionsDataSource.findCollectionById(RawIdHelper.toCollectionId(collectionId))
    }

    /**
     * Returns collections and their products for block rendering.
     */
    override suspend fun getCollectionsAndProducts(
        productLimit: Int?,
        collectionIds: List<Long>,
    ): List<Storefront.Collection> {
        return try {
            // The data source takes the IDs first and the limit second, which is the reverse of
            // this method's parameters. A null limit is passed on unchanged.
            shopifyCollectionsDataSource.getCollectionsWithProducts(collectionIds, productLimit)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the products with the given Storefront IDs.
     */
    override suspend fun getProducts(productIds: List<String>): List<Storefront.Product> {
        return try {
            // orEmpty turns a null result into an empty list, so callers never see null.
            productsDataSource.findProductsById(productIds, false).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Fetches Algolia-sorted products for a collection.
     */
    override suspend fun getAlgoliaProducts(collection: BelvirexCollection): List<Storefront.Product> {
        return try {
            // Reached only after the lazy property above has created the source. Failures in
            // creating it are caught here too.
            algoliaSortDataSource.fetchSortedProducts(collection, false, null)
        } catch (e: Exception) {
            emptyList()
        }
    }

}
