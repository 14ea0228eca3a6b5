/*
 * Resolves a collection from the first source that yields one: a passed-in object, then a lookup
 * by global ID, then a lookup by handle. It throws if every source is absent or comes back null.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection

class GetCollectionUseCase(private val collectionRepository: CollectionRepositoryInterface) {

    suspend operator fun invoke(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ): BelvirexCollection {
        var collectionData: BelvirexCollection? = collection;

        // If the ID lookup returns null, the handle lookup below still runs. If it resolves, the
        // handle is never queried.
        if (collectionData == null && collectionGlobalId != null) {
            collectionData = collectionRepository.fetchCollectionById(collectionGlobalId)
        }

        if (collectionData == null && collectionHandle != null) {
            collectionData = collectionRepository.fetchCollectionByHandle(collectionHandle)
        }

        return collectionData
            ?: throw AsyncException.NullDataException("Must provide one of collection ID, collection handle, or collection object")
    }

}
