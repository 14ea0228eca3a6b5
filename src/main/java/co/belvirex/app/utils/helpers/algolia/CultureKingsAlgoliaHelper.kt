/*
 * Looks up the Algolia index named by a collection's handle through the injected client helper and
 * remembers the last index it found. When no index can be had, the lookup throws
 * NullDataException. The helper defaults to the shared AlgoliaClientHelper object, and tests can
 * pass their own.
 */
package co.belvirex.app.utils.helpers.algolia

import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.algolia.search.client.Index

/**
 * The "Featured" sort of the Culture Kings store: a collection's products in the order of the
 * collection's own index, kept once found ([customIndex]).
 */
class CultureKingsAlgoliaHelper(
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) {

    /**
     * Holds the last index that getCustomIndex returned. It stays null until a lookup succeeds and
     * keeps its old value when a later lookup throws.
     */
    var customIndex: Index? = null
        private set

    /**
     * The index of [collection] (named by its handle), kept as [customIndex].
     */
    @Throws(AsyncException.NullDataException::class)
    fun getCustomIndex(collection: BelvirexCollection): Index =
        (algoliaClientHelper.getIndex(collection.handle)
            ?: throw AsyncException.NullDataException("No Algolia index for ${collection.handle}"))
            .also { customIndex = it }
}
