/*
 * Runs the collection queries from CollectionQueries through ShopifyHelper and maps the returned
 * Storefront collections into BelvirexCollection values. Every string id is first made global with
 * toGlobalId. Every mapping reads the metafields that MetafieldRepository lists as required at the
 * moment of the call.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelperInterface
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.metafield.MetafieldRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * Collections from the Storefront. Ids may be raw ("123") or global ("gid://shopify/Collection/123");
 * the collections handed back carry raw ids, their titles, and the collection metafields that
 * [MetafieldRepository] requires.
 */
object ShopifyCollectionsDataSource : CollectionsDataSourceInterface {

    /**
     * Fixed to the shared helpers, since the object takes no other instances.
     */
    private val shopify: ShopifyHelperInterface = ShopifyHelper
    private val metafieldRepository: MetafieldRepositoryInterface = MetafieldRepository

    /**
     * A null limit asks for three products per collection, and Long ids become global ids through
     * RawIdHelper.
     */
    override suspend fun getCollectionsWithProducts(collectionIds: List<Long>, limit: Int?): List<Storefront.Collection> {
        val query = CollectionQueries.queryForCollectionsWithProducts(
            collectionIds.map { RawIdHelper.toCollectionId(it) },
            limit ?: DEFAULT_PRODUCT_LIMIT
        )
        // Nodes that are null or not collections are dropped, so the list can be shorter than the
        // ids, and it keeps the order in which they came back.
        return shopify.performQuery(query).nodes.filterIsInstance<Storefront.Collection>()
    }

    override suspend fun getCollectionsWithFirstProductImage(collectionIds: List<String>): List<BelvirexCollectionWithImage> {
        val query = CollectionQueries.queryForCollectionsWithFirstProductImage(collectionIds.map { it.toGlobalId() })
        return shopify.performQuery(query).nodes
            .filterIsInstance<Storefront.Collection>()
            .map { BelvirexCollectionWithImage(it.toBelvirexCollection(), it.firstProductImageUrl()) }
    }

    override suspend fun getAllCollectionsWithFirstProductImage(): List<BelvirexCollectionWithImage> {
        val collections = shopify.performQuery(CollectionQueries.queryForAllCollectionsWithFirstProductImage())
            .collections?.edges?.mapNotNull { it.node }
        // This is the only list method that fails on no result: null or empty collections throw
        // FailedToFindCollectionException.
        if (collections.isNullOrEmpty()) throw FailedToFindDataException.FailedToFindCollectionException()
        return collections.map { BelvirexCollectionWithImage(it.toBelvirexCollection(), it.firstProductImageUrl()) }
    }

    override suspend fun findCollectionsAndImagesByIds(collectionIds: List<String>): List<BelvirexCollectionWithImage> {
        // Here the image is the collection's own image, not the first image of the first product
        // as used above.
        val query = CollectionQueries.queryForCollectionsOnlyFromIDs(collectionIds.map { it.toGlobalId() }, withImage = true)
        return shopify.performQuery(query).nodes
            .filterIsInstance<Storefront.Collection>()
            .map { BelvirexCollectionWithImage(it.toBelvirexCollection(), it.image?.url) }
    }

    override suspend fun findProductsByCollectionId(
        collectionId: String,
        limit: Int,
        requiredMetafields: List<Metafield>?
    ): List<Storefront.Product> {
        val query = CollectionQueries.queryForCollectionWithProducts(collectionId.toGlobalId(), limit, requiredMetafields)
        // A missing node, or one that is not a collection, throws. A collection without products
        // gives an empty list.
        val collection = shopify.performQuery(query).node as? Storefront.Collection
            ?: throw FailedToFindDataException.FailedToFindCollectionException()
        return collection.products?.edges?.mapNotNull { it.node }.orEmpty()
    }

    override suspend fun findCollectionById(collectionId: String): BelvirexCollection? {
        val query = CollectionQueries.queryForCollectionOnlyById(collectionId.toGlobalId())
        // Unlike findProductsByCollectionId, a missing collection gives null instead of throwing.
        return (shopify.performQuery(query).node as? Storefront.Collection)?.toBelvirexCollection()
    }

    override suspend fun findCollectionByHandle(collectionHandle: String): BelvirexCollection? {
        val query = CollectionQueries.queryForCollectionOnlyByHandle(collectionHandle)
        // Looked up by handle, so no id conversion is needed.
        return shopify.performQuery(query).collection?.toBelvirexCollection()
    }

    override suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection> {
        val query = CollectionQueries.queryForCollectionsOnlyFromIDs(collectionIds.map { it.toGlobalId() })
        return shopify.performQuery(query).nodes
            .filterIsInstance<Storefront.Collection>()
            .map { it.toBelvirexCollection() }
    }

    private fun String.toGlobalId(): String = if (startsWith("gid://")) this else RawIdHelper.toCollectionId(this)

    /**
     * Any missing product, image or edge along the way gives null.
     */
    private fun Storefront.Collection.firstProductImageUrl(): String? =
        products?.edges?.firstOrNull()?.node?.images?.edges?.firstOrNull()?.node?.url

    /**
     * The collection under its raw id; a custom-title metafield, when required and set, is its
     * display title, and the image-tag and lowest-cost metafields fill their fields.
     */
    private fun Storefront.Collection.toBelvirexCollection(): BelvirexCollection {
        // Each required metafield is read under its alias. A read that throws maps to null, and a
        // type listed twice keeps the later value.
        val metafields = metafieldRepository.getCollectionMetafieldsRequired()
            .associate { it.type to runCatching { withAlias(it.alias).metafield?.value }.getOrNull() }
        // Example: a custom title of "  " with the title "Shirts" gives displayTitle "Shirts". A
        // lowest-cost value of "TRUE" gives true, any other text gives false, and no value gives
        // null.
        return BelvirexCollection(
            id = RawIdHelper.rawId(this),
            handle = handle,
            title = title,
            displayTitle = metafields[Metafield.MetafieldType.CustomTitle]?.takeIf { it.isNotBlank() } ?: title,
            imageTagVariantMetafield = metafields[Metafield.MetafieldType.ImageTagVariant],
            lowestCostVariantMetafield = metafields[Metafield.MetafieldType.LowestCostVariant]?.toBoolean(),
        )
    }

    /**
     * Used only when getCollectionsWithProducts gets a null limit.
     */
    private const val DEFAULT_PRODUCT_LIMIT = 3
}
