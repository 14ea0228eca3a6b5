/*
 * Declares the suspend operations a collections data source offers, returning a mix of raw
 * Storefront collections and products and BelvirexCollection domain types.
 * getCollectionsWithProducts takes Long ids, while every other id parameter is a String. @Throws
 * matters only to Java callers, since Kotlin has no checked exceptions.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage
import com.shopify.buy3.Storefront

interface CollectionsDataSourceInterface {

    /**
     * limit is nullable and defaults to 3, so an implementation has to decide what a null limit
     * means.
     */
    suspend fun getCollectionsWithProducts(collectionIds: List<Long>, limit: Int? = 3): List<Storefront.Collection>

    suspend fun getCollectionsWithFirstProductImage(collectionIds: List<String>): List<BelvirexCollectionWithImage>

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun getAllCollectionsWithFirstProductImage(): List<BelvirexCollectionWithImage>

    /**
     * Returns the Collections with the given Ids, each coupled with an image.
     */
    suspend fun findCollectionsAndImagesByIds(
        collectionIds: List<String>
    ): List<BelvirexCollectionWithImage>

    /**
     * Only this function and the two single-collection finders that follow declare the not-found
     * exception on a member that takes an id or handle.
     */
    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findProductsByCollectionId(
        collectionId: String,
        limit: Int,
        requiredMetafields: List<Metafield>? = null
    ): List<Storefront.Product>

    /**
     * The return type is nullable and the exception is also declared, so callers must handle both
     * a null result and FailedToFindCollectionException.
     */
    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findCollectionById(
        collectionId: String
    ): BelvirexCollection?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findCollectionByHandle(
        collectionHandle: String
    ): BelvirexCollection?

    /**
     * Returns Collections matching the given Ids.
     */
    suspend fun findCollectionsByIds(
        collectionIds: List<String>
    ): List<BelvirexCollection>
}
