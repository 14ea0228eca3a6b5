/*
 * Builds the intents used to leave the collection list: the product list for a collection, or the
 * sub-items screen for an entry with children. The IntentProvider can be passed in through the
 * constructor and defaults to the IntentProvider object.
 */
package co.belvirex.app.collectionlist

import android.content.Context
import android.content.Intent
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.utilities.helpers.IntentProvider
import com.belvirex.tracker.events.CollectionViewSource

internal class CollectionListNavigator(
    private val intentProvider: IntentProvider = IntentProvider
) {

    /**
     * Tags the product list with the collections_list view source and passes this app's package
     * name.
     */
    fun getProductListActivityIntent(context: Context, belvirexCollection: BelvirexCollection): Intent {
        return ProductsListNavigator(intentProvider).getProductsListActivityIntent(
            context.packageName,
            CollectionViewSource.collections_list,
            belvirexCollection,
        )
    }

    fun getSubItemsActivityIntent(context: Context, collectionItem: CollectionItem): Intent {
        return intentProvider.newIntentForClass(context, SubItemsActivity::class.java).apply {
            // The sub-items screen receives the navigation item under "navigationItem", which may
            // be null, and the resolved title under "title".
            putExtra("navigationItem", collectionItem.navigationItem)
            putExtra("title", collectionItem.getTitle())
        }
    }
}
