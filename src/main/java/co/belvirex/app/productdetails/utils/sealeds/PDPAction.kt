/*
 * User and page events that the product page's block list reacts to. Each one carries the
 * positions, ids or values that changed.
 */
package co.belvirex.app.productdetails.utils.sealeds

/**
 * What happened on the product page that may change its blocks; the view model turns each into a
 * [PDPPayload].
 */
sealed class PDPAction {
    object UserLoggedIn : PDPAction()
    data class ToggleFavorite(val newState: Boolean) : PDPAction()
    data class GalleryImageChanged(val imageUrl: String, val newSelectedIndex: Int) : PDPAction()
    /**
     * The option's position in the product, and the value's position within that option.
     */
    data class ProductOptionValueSelected(val productOptionPosition: Int, val productOptionValuePosition: Int) : PDPAction()
    data class VariantSelectionNeeded(val index: Int) : PDPAction()
    data class VariantChanged(val variantRawId: String?) : PDPAction()
    data class MultiplierChanged(val blockId: String, val multiplier: Float) : PDPAction()
}
