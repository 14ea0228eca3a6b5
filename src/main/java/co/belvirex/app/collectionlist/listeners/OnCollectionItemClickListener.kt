/*
 * Both collection adapters call it with the tapped row's own item.
 */
package co.belvirex.app.collectionlist.listeners

import co.belvirex.app.collectionlist.CollectionItem

interface OnCollectionItemClickListener {

    fun onCollectionItemClick(collectionItem: CollectionItem)
}
