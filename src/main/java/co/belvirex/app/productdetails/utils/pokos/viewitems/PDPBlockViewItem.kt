/*
 * Immutable view items, one data class per kind of block. PDPBlocksAdapter picks a row type by
 * class, and PDPBlocksStateUpdater swaps in copies with new values as payloads arrive. Some
 * classes keep their id under another name and expose it through id.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.DisplayMethod
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination
import co.belvirex.app.productdetailsmodels.models.blocks.LinkSourceType
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commondomain.productbadges.network.response.ProductBadge
import com.shopify.buy3.Storefront

/**
 * One block of the product page as the screen shows it; [id] is the block's id in the settings.
 */
abstract class PDPBlockViewItem {
    /**
     * A custom block's id is what a multiplier payload is matched against.
     */
    abstract val id: String
}

/**
 * Images and the selected index change with option selections. isUserLoggedIn follows the
 * favoriting-allowed payload and isAlreadyFavorited the favorite payload.
 */
data class GalleryViewItem(
    val heroId: String,
    val images: List<String>,
    val galleryImageSelected: Int,
    val wishlistEnabled: Boolean,
    val isUserLoggedIn: Boolean,
    val isAlreadyFavorited: Boolean,
    val isVisualSearchEnabled: Boolean,
    val promoBanner: PromoBannerViewItem?,
    val productBadgeTop: ProductBadge?,
    val productBadgeBottom: ProductBadge?,
    val isPdpGalleryFilterEnabled: Boolean,
) : PDPBlockViewItem() {
    override val id: String get() = heroId
}

/**
 * Colours are Ints here, unlike DisplayTag's nullable strings.
 */
data class PromoBannerViewItem(val text: String, val textColor: Int, val backgroundColor: Int)

/**
 * [averageRating] is the average rating and [numberOfReviews] the review count, both known once
 * the reviews load; [showReviews] says whether the rating row shows.
 */
data class ProductInfoViewItem(
    override val id: String,
    val title: String,
    val currentPrice: String,
    val hasDiscount: Boolean,
    val originalPrice: String?,
    val priceColor: Int,
    val showReviews: Boolean,
    val averageRating: Float?,
    val numberOfReviews: Int,
    val logo: String?,
    val logoEnabled: Boolean,
    val productBadge: ProductBadge?,
) : PDPBlockViewItem()

/**
 * productAvailabilityType is replaced on option changes only when the payload carries one.
 */
data class PaymentViewItem(
    val blockId: String,
    val productAvailabilityType: ProductAvailabilityType,
    val addToCartText: String,
    val shopPayButtonEnabled: Boolean,
) : PDPBlockViewItem() {
    override val id: String get() = blockId
}

/**
 * text is overwritten on every option change.
 */
data class InstallmentProviderViewItem(
    val blockId: String,
    val text: String?,
    val logo: Int?,
    val paymentMethod: String,
) : PDPBlockViewItem() {
    override val id: String get() = blockId
}

data class ProductDescriptionViewItem(
    override val id: String,
    val title: String,
    val displayMethod: DisplayMethod,
    val descriptionHtml: String,
    val displayOnOpen: Boolean,
) : PDPBlockViewItem()

data class ShareViewItem(override val id: String, val text: String) : PDPBlockViewItem()

/**
 * Drawn by the same banner row type as VideoBannerViewItem.
 */
data class ImageBannerViewItem(
    override val id: String,
    val source: String,
    val destination: ImageBannerDestination,
    val destinationSource: String?,
    val ratioMultiplier: Float,
    val title: String,
) : PDPBlockViewItem()

/**
 * Has its own link row type; unlike the banners, its title and source may be null.
 */
data class LinkViewItem(
    override val id: String,
    val linkTitle: String?,
    val displayMethod: DisplayMethod,
    val sourceType: LinkSourceType,
    val source: String?,
    val ratioMultiplier: Float,
) : PDPBlockViewItem()

data class ProductTagsViewItem(override val id: String, val displayTags: List<DisplayTag>) : PDPBlockViewItem()

data class VideoBannerViewItem(
    override val id: String,
    val source: String,
    val thumbnailSource: String,
    val multiplier: Float,
    val title: String,
) : PDPBlockViewItem()

/**
 * products are replaced by a recently viewed payload.
 */
data class RecentlyViewedViewItem(override val id: String, val products: List<ProductWithVariantId>) : PDPBlockViewItem()

/**
 * productVideo is filled in by a ProductVideoLoaded payload.
 */
data class ProductVideoViewItem(override val id: String, val productVideo: ProductVideo?) : PDPBlockViewItem()

/**
 * Defaults leave the block empty until a reviews payload fills all four fields.
 */
data class ReviewsViewItem(
    override val id: String,
    val productWithReview: ProductWithReview? = null,
    val showReviews: Boolean = false,
    val averageRating: Float? = null,
    val numberOfReviews: Int = 0,
) : PDPBlockViewItem()

/**
 * ugcItems are replaced when UGC loads.
 */
data class UGCViewItem(
    override val id: String,
    val title: String,
    val ugcItems: List<UGCItem>,
    val productId: String,
) : PDPBlockViewItem()

/**
 * A related products payload fills productsData only when its relationship equals this one, so
 * blocks with different relationships get separate lists.
 */
data class RelatedProductsViewItem(
    override val id: String,
    val title: String,
    val productsData: List<Storefront.Product>,
    val relationship: NostoRelationship?,
) : PDPBlockViewItem()

data class SubscriptionViewItem(override val id: String, val title: String) : PDPBlockViewItem()

/**
 * remainingTime is nullable, and no payload in the state updater changes it after creation.
 */
data class CountdownTimerViewItem(
    override val id: String,
    val headline: String?,
    val backgroundColor: String?,
    val remainingTime: Long?,
) : PDPBlockViewItem()

/**
 * A multiplier payload matches id, not blockId, and replaces multiplier.
 */
data class CustomBlockViewItem(
    override val id: String,
    val blockId: String,
    val url: String,
    val multiplier: Float?,
) : PDPBlockViewItem()

/**
 * Falls to the EMPTY row type and an EmptyBlockViewHolder.
 */
data class UnknownViewItem(override val id: String) : PDPBlockViewItem()
