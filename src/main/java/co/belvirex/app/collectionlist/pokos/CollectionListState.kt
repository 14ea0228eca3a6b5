/*
 * Holds the collection list items and whether the barcode scanner and photo search are shown.
 */
package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

data class CollectionListState(
    val collectionItems: List<CollectionItem>,
    val showBarcodeScanner: Boolean,
    val showPhotoSearch: Boolean
)
