/*
 * Builds products list intents through an injectable IntentProvider, and every intent carries a
 * collection view source. Callers may name the collection by object, raw id or handle, or any mix
 * of these. Each is written only when it is not null, and the related category data is added the
 * same way.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.utilities.helpers.IntentProvider
import com.belvirex.tracker.events.CollectionViewSource

/**
 * Opens the products list of a collection, given as a collection, a raw id or a handle, with the
 * extras ProductsListActivity reads ("collection", "collection_shopify_id", "collectionHandle",
 * "source", "related_category_data").
 */
class ProductsListNavigator(
    private val intentProvider: IntentProvider = IntentProvider
) {

    fun openProductsListActivity(
        context: Context,
        source: CollectionViewSource,
        belvirexCollection: BelvirexCollection? = null,
        collectionId: String? = null,
        collectionHandle: String? = null,
        relatedCategoryData: RelatedCategoryData? = null
    ) {
        val intent = newIntent(context.packageName, source).apply {
            // If all three identifiers are null, the intent carries only the source and, when
            // given, the related category data.
            belvirexCollection?.let { putExtra(COLLECTION_KEY, it) }
            collectionId?.let { putExtra(COLLECTION_ID_KEY, it) }
            collectionHandle?.let { putExtra(COLLECTION_HANDLE_KEY, it) }
            relatedCategoryData?.let { putExtra(RELATED_CATEGORY_DATA_KEY, it) }
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Returns an intent without starting it and without the new-task flag, for callers that start
     * it themselves.
     */
    fun getProductsListActivityIntent(
        packageName: String,
        viewSource: CollectionViewSource,
        collection: BelvirexCollection
    ): Intent = newIntent(packageName, viewSource).putExtra(COLLECTION_KEY, collection)

    /**
     * The one place where the target class and the source extra are set, shared by both entry
     * points.
     */
    private fun newIntent(packageName: String, source: CollectionViewSource): Intent =
        intentProvider.getIntentFor(packageName, AddressableActivities.PRODUCTS_LIST_ACTIVITY.className)
            .putExtra(SOURCE_KEY, source)

    companion object {
        const val COLLECTION_KEY = "collection"
        const val COLLECTION_ID_KEY = "collection_shopify_id"
        const val COLLECTION_HANDLE_KEY = "collectionHandle"
        const val SOURCE_KEY = "source"
        const val RELATED_CATEGORY_DATA_KEY = "related_category_data"
        // Written by SearchNavigator for text search results, not by this class.
        const val SEARCH_QUERY_KEY = "search_query"
    }
}
