/*
 * Lets an adapter's related categories be read and replaced.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.commondomain.models.RelatedCategory

interface RelatedCategoriesAdapterInterface {
    var list: List<RelatedCategory>
}
