/*
 * Browse-list entry that can be parcelled into intents, pairing a collection with optional
 * navigation data.
 */
package co.belvirex.app.collectionlist

import android.os.Parcelable
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.NavigationItem
import kotlinx.parcelize.Parcelize

/**
 * Browse tab item
 */
@Parcelize
data class CollectionItem(val collection: BelvirexCollection,
                          val navigationItem: NavigationItem?,
                          val productImageUrl: String? = null) : Parcelable {

    /**
     * Uses the navigation item's title, and falls back to the collection's display title when
     * either the item or its title is null.
     */
    fun getTitle() = navigationItem?.title ?: collection.displayTitle
}
