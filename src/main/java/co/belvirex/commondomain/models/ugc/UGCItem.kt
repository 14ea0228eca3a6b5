package co.belvirex.commondomain.models.ugc

import co.belvirex.datamodel.models.ugc.UGCImage

/**
 * A cell of a UGC row: a post, or the trailing "view all" cell.
 */
sealed class UGCItem {
    data class Model(val image: UGCImage) : UGCItem()
    object ViewAll : UGCItem()
}
