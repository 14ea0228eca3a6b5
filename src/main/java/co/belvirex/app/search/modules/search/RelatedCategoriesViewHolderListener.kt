/*
 * Callback for a tap on a related category, with its position.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.commondomain.models.RelatedCategory

interface RelatedCategoriesViewHolderListener {
    fun onRelatedCategoryClick(item: RelatedCategory, position: Int)
}
