/*
 * Defines a closed set of payloads. They are grouped into initial loading, product option and
 * bottom-block regions, and each one carries the data for one kind of change. Init carries
 * nothing, and every other case is a data class, so two payloads with equal fields compare equal.
 * Because the class is sealed, a `when` over it can cover every case without an else branch.
 */
package co.belvirex.app.productdetails.utils.sealeds

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.models.ugc.UGCItem

import com.shopify.buy3.Storefront

sealed class PDPPayload {

    // region Initial Data Loading

    object Init : PDPPayload()
    /**
     * Bundles the values that change together when the selected options change. Either option list
     * and the availability may be null. Prices arrive as ready-made strings, and compareAtPrice is
     * nullable separately from hasDiscount.
     */
    data class SelectedProductOptionsChanged(
        val productOptionValueInlineViewItems: List<ProductOptionInlineViewItem>?,
        val productOptionValueDropdownViewItems: List<ProductOptionDropdownViewItem>?,
        val productAvailabilityType: ProductAvailabilityType?,
        val installmentPaymentText: String,
        val selectedImageIndex: Int,
        val price: String,
        val hasDiscount: Boolean,
        val compareAtPrice: String?,
        val priceColorRes: Int,
        val imageUrls: List<String>
    ) : PDPPayload()

    data class DropdownProductOptionsLoaded(
        val options: List<ProductOptionDropdownViewItem>
    ) : PDPPayload()

    data class InlineProductOptionsLoaded(
        val options: List<ProductOptionInlineViewItem>
    ) : PDPPayload()

    data class ProductVideoLoaded(
        val productVideo: ProductVideo
    ) : PDPPayload()

    /**
     * Pairs the multiplier with a string id, so the value belongs to the item with that id.
     */
    data class MultiplierChanged(
        val id: String,
        val multiplier: Float
    ) : PDPPayload()

    /**
     * Carries whether favoriting is allowed at all, while FavoriteChanged below carries the
     * favorite state itself.
     */
    data class FavoritingAllowedChanged(
        val newState: Boolean
    ) : PDPPayload()

    data class FavoriteChanged(
        val newState: Boolean
    ) : PDPPayload()

    // endregion

    // region Product Options

    data class VariantSelectionNeeded(
        val index: Int
    ) : PDPPayload()

    // endregion

    // region Bottom blocks

    data class ReviewsLoaded(
        val productWithReviews: ProductWithReview?,
        val showReviews: Boolean,
        val averageRating: Float?,
        val numberOfReviews: Int,
    ) : PDPPayload()

    /**
     * The relationship may be null, but products is always a non-null list, which may be empty.
     */
    data class RelatedProductsLoaded(
        val relationship: NostoRelationship?,
        val products: List<Storefront.Product>
    ) : PDPPayload()

    data class UGCLoaded(
        val ugcItems: List<UGCItem>
    ) : PDPPayload()

    data class RecentlyViewedLoaded(
        val recentlyViewed: List<ProductWithVariantId>
    ) : PDPPayload()

    // endregion
}
