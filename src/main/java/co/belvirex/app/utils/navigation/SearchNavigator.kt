/*
 * Opens search result screens. Text results go to the products list screen, reusing its extra
 * keys, and photo results go to their own screen.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import android.os.Parcelable
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

object SearchNavigator {

    /**
     * Opens the products list on the results of a text search for [query].
     */
    fun openTextSearchResults(context: Context, query: CharSequence?) {
        val intent = AddressableActivities.PRODUCTS_LIST_ACTIVITY.getIntentFor(context.packageName).apply {
            // A null query is stored as a null string extra. The source is always advanced search.
            putExtra(ProductsListNavigator.SEARCH_QUERY_KEY, query?.toString())
            putExtra(ProductsListNavigator.SOURCE_KEY, CollectionViewSource.advanced_search)
        }
        // No new-task flag is added, so this start relies on an Activity context.
        context.startActivity(intent)
    }

    /**
     * Opens the photo search results on [photoSearchData] (extra "photoSearchData"), opened from
     * [source] (extra "source").
     */
    fun openPhotoSearchResults(context: Context, photoSearchData: Parcelable, source: ProductViewSource?) {
        val intent = AddressableActivities.PHOTO_SEARCH_RESULTS_ACTIVITY.getIntentFor(context.packageName).apply {
            // These keys are literals here rather than shared constants, and the source is left
            // out when it is null.
            putExtra("photoSearchData", photoSearchData)
            source?.let { putExtra("source", it) }
        }
        context.startActivity(intent)
    }
}
