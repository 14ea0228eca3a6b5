/*
 * Folds each payload into the product page's blocks for the generic BlocksStateUpdater. beginSync
 * seeds the sync with the blocks under an Init payload. Each later updateState runs every block
 * through apply, saves the result in the inherited blocks and reports which positions changed.
 * apply copies only the block types a payload concerns and returns every other block as the same
 * instance, which lets updateState spot changes by identity.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Applies each loaded payload to the product page's blocks and emits the new state, so the screen
 * redraws the blocks that the payload touched.
 */
class PDPBlocksStateUpdater(
    uiContext: CoroutineContext = Dispatchers.Main,
    ioDispatcher: CoroutineContext = Dispatchers.IO,
    logger: LogInterface = Logger
) : BlocksStateUpdater<PDPPayload?, PDPBlockState, PDPBlockViewItem>(uiContext, ioDispatcher, logger) {

    override val logErrorMsg = "Exception caught while processing product page blocks"

    /**
     * Init makes PDPBlocksAdapter redraw every row when this first state arrives.
     */
    fun beginSync(blocks: List<PDPBlockViewItem>, pdpBlocksStateLiveData: MutableLiveData<PDPBlockState>) =
        super.beginSync(blocks, PDPBlockState(blocks, payload = PDPPayload.Init), pdpBlocksStateLiveData)

    override fun updateState(payload: PDPPayload?, blocks: List<PDPBlockViewItem>): PDPBlockState {
        // A null payload keeps every block, so the state changes nothing.
        val updated = blocks.map { block -> payload?.let { apply(it, block) } ?: block }
        this.blocks = updated
        // This compares identity, not equality, so a block counts as changed only when apply
        // copied it, even if the copy equals the old one. For example, ReviewsLoaded with product
        // info at 1 and reviews at 5 gives [1, 5] and no single position, while product info
        // present alone gives 1.
        val changed = updated.indices.filter { updated[it] !== blocks[it] }
        // positionUpdated is set only when exactly one block changed; none or several give null.
        return PDPBlockState(updated, changed.singleOrNull(), payload)
    }

    /**
     * With no else branch, every PDPPayload subtype must be handled here. Option changes refresh
     * the gallery, price, installment and variant blocks. They keep the payment and dropdown
     * blocks when the payload's value is null and never touch inline selectors showing sister
     * products. A multiplier reaches only the custom block whose id matches, and related products
     * only the block with an equal relationship. Reviews update both the product info and reviews
     * blocks. Init and VariantSelectionNeeded change nothing.
     */
    private fun apply(payload: PDPPayload, block: PDPBlockViewItem): PDPBlockViewItem = when (payload) {
        is PDPPayload.SelectedProductOptionsChanged -> when (block) {
            is GalleryViewItem -> block.copy(images = payload.imageUrls, galleryImageSelected = payload.selectedImageIndex)
            is ProductInfoViewItem -> block.copy(
                currentPrice = payload.price,
                hasDiscount = payload.hasDiscount,
                originalPrice = payload.compareAtPrice,
                priceColor = payload.priceColorRes
            )
            is PaymentViewItem -> payload.productAvailabilityType?.let { block.copy(productAvailabilityType = it) } ?: block
            is InstallmentProviderViewItem -> block.copy(text = payload.installmentPaymentText)
            is VariantSelectionDropdownViewItem -> payload.productOptionValueDropdownViewItems?.let { block.copy(options = it) } ?: block
            is VariantSelectionInlineViewItem ->
                payload.productOptionValueInlineViewItems?.takeIf { !block.isSisterProducts }?.let { block.copy(productOptions = it) } ?: block
            else -> block
        }
        is PDPPayload.DropdownProductOptionsLoaded -> (block as? VariantSelectionDropdownViewItem)?.copy(options = payload.options) ?: block
        is PDPPayload.InlineProductOptionsLoaded ->
            (block as? VariantSelectionInlineViewItem)?.takeIf { !it.isSisterProducts }?.copy(productOptions = payload.options) ?: block
        is PDPPayload.ProductVideoLoaded -> (block as? ProductVideoViewItem)?.copy(productVideo = payload.productVideo) ?: block
        is PDPPayload.MultiplierChanged ->
            (block as? CustomBlockViewItem)?.takeIf { it.id == payload.id }?.copy(multiplier = payload.multiplier) ?: block
        is PDPPayload.FavoritingAllowedChanged -> (block as? GalleryViewItem)?.copy(isUserLoggedIn = payload.newState) ?: block
        is PDPPayload.FavoriteChanged -> (block as? GalleryViewItem)?.copy(isAlreadyFavorited = payload.newState) ?: block
        is PDPPayload.ReviewsLoaded -> when (block) {
            is ProductInfoViewItem -> block.copy(
                showReviews = payload.showReviews,
                averageRating = payload.averageRating,
                numberOfReviews = payload.numberOfReviews
            )
            is ReviewsViewItem -> block.copy(
                productWithReview = payload.productWithReviews,
                showReviews = payload.showReviews,
                averageRating = payload.averageRating,
                numberOfReviews = payload.numberOfReviews
            )
            else -> block
        }
        is PDPPayload.RelatedProductsLoaded ->
            (block as? RelatedProductsViewItem)?.takeIf { it.relationship == payload.relationship }?.copy(productsData = payload.products) ?: block
        is PDPPayload.UGCLoaded -> (block as? UGCViewItem)?.copy(ugcItems = payload.ugcItems) ?: block
        is PDPPayload.RecentlyViewedLoaded -> (block as? RecentlyViewedViewItem)?.copy(products = payload.recentlyViewed) ?: block
        is PDPPayload.Init, is PDPPayload.VariantSelectionNeeded -> block
    }
}
