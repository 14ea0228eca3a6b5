/*
 * Turns each PDPBlockState into rows. setState either redraws everything or marks every row
 * changed with the state's payload. The payload-aware bind rebinds the row's block, then passes
 * each PDPPayload to holders that implement PDPPayloadHandler. Rows are typed by view item class,
 * so several classes can share one holder. Attach and detach go to holders implementing
 * AttachedToWindowListener, and attach also logs an impression for holders implementing
 * ViewHolderImpression.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.viewitems.CountdownTimerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.LinkViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductDescriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductInfoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.viewHolders.blocks.BannerBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CountdownBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.CustomBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.DescriptionBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.EmptyBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.GalleryBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.InstallmentBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.LinkBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PDPPayloadHandler
import co.belvirex.app.productdetails.utils.viewHolders.blocks.PaymentBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductInfoBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductTagsBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductVideoBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ProductsBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ReviewsBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.ShareBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.SubscriptionBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.UGCBlockViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.blocks.VariantSelectionBlockViewHolder
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.WebChromeClientListener

/**
 * The product page's blocks, one row each, in the settings' order. Every new state redraws the
 * rows from its blocks and hands its payload to the rows that act on payloads.
 */
class PDPBlocksAdapter(
    private val listener: PDPStateListener,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
    private val webChromeClientListener: WebChromeClientListener
) : RecyclerView.Adapter<PDPBlockViewHolder>() {

    /**
     * Replaced whole by every setState; empty until the first one, so the list starts with no
     * rows.
     */
    private var blocks: List<PDPBlockViewItem> = emptyList()

    fun setState(state: PDPBlockState) {
        // Init marks a fresh list, and a size change means old positions no longer line up, so
        // both need a full redraw. For example, 8 blocks then 9 redraws everything, while 8 then 8
        // with a ReviewsLoaded payload marks rows 0 to 7 changed with that payload.
        val isNewList = state.payload is PDPPayload.Init || state.blocks.size != blocks.size
        // Assigned only after the size check above, because that check compares against the
        // previous list.
        blocks = state.blocks
        if (isNewList) {
            notifyDataSetChanged()
        } else {
            // The state's positionUpdated is not read, so every row is rebound. A null payload
            // reaches the bind as an empty payloads list, so holders just rebind their block.
            notifyItemRangeChanged(0, blocks.size, state.payload)
        }
    }

    override fun getItemCount(): Int = blocks.size

    /**
     * Classes drawn by the same holder share a type: both variant selectors, related and recently
     * viewed products, and image and video banners. Any other class, such as UnknownViewItem, maps
     * to EMPTY.
     */
    override fun getItemViewType(position: Int): Int = when (blocks[position]) {
        is GalleryViewItem -> GALLERY
        is ProductInfoViewItem -> PRODUCT_INFO
        is VariantSelectionDropdownViewItem, is VariantSelectionInlineViewItem -> VARIANT_SELECTION
        is PaymentViewItem -> PAYMENT
        is ProductDescriptionViewItem -> DESCRIPTION
        is ShareViewItem -> SHARE
        is ReviewsViewItem -> REVIEWS
        is RelatedProductsViewItem, is RecentlyViewedViewItem -> PRODUCTS
        is CustomBlockViewItem -> CUSTOM_BLOCK
        is CountdownTimerViewItem -> COUNTDOWN
        is ImageBannerViewItem, is VideoBannerViewItem -> BANNER
        is LinkViewItem -> LINK
        is ProductTagsViewItem -> PRODUCT_TAGS
        is InstallmentProviderViewItem -> INSTALLMENT
        is SubscriptionViewItem -> SUBSCRIPTION
        is UGCViewItem -> UGC
        is ProductVideoViewItem -> PRODUCT_VIDEO
        else -> EMPTY
    }

    /**
     * Each holder gets only the collaborators it uses. Product info, tags and the empty fallback
     * take no listener, and only the custom block gets the web view cache and the chrome client
     * listener. An unmapped type yields an EmptyBlockViewHolder rather than failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PDPBlockViewHolder = when (viewType) {
        GALLERY -> GalleryBlockViewHolder(parent, listener)
        PRODUCT_INFO -> ProductInfoBlockViewHolder(parent)
        VARIANT_SELECTION -> VariantSelectionBlockViewHolder(parent, listener)
        PAYMENT -> PaymentBlockViewHolder(parent, listener)
        DESCRIPTION -> DescriptionBlockViewHolder(parent, listener)
        SHARE -> ShareBlockViewHolder(parent, listener)
        REVIEWS -> ReviewsBlockViewHolder(parent, listener)
        PRODUCTS -> ProductsBlockViewHolder(parent, listener)
        CUSTOM_BLOCK -> CustomBlockViewHolder(parent, customBlockWebViewCache, listener, webChromeClientListener)
        COUNTDOWN -> CountdownBlockViewHolder(parent, listener)
        BANNER -> BannerBlockViewHolder(parent, listener)
        LINK -> LinkBlockViewHolder(parent, listener)
        PRODUCT_TAGS -> ProductTagsBlockViewHolder(parent)
        INSTALLMENT -> InstallmentBlockViewHolder(parent, listener)
        SUBSCRIPTION -> SubscriptionBlockViewHolder(parent, listener)
        UGC -> UGCBlockViewHolder(parent, listener)
        PRODUCT_VIDEO -> ProductVideoBlockViewHolder(parent, listener)
        else -> EmptyBlockViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PDPBlockViewHolder, position: Int) {
        holder.bind(blocks[position])
    }

    override fun onBindViewHolder(holder: PDPBlockViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView calls this overload for every bind, with an empty payloads list for a full
        // one. Binding the block first keeps every row current even when its holder ignores
        // payloads.
        holder.bind(blocks[position])
        // Payloads merged from several notifications arrive together and are handled in order.
        // Anything that is not a PDPPayload is skipped, and so is any holder without
        // PDPPayloadHandler.
        payloads.filterIsInstance<PDPPayload>().forEach { (holder as? PDPPayloadHandler)?.handlePayload(it) }
    }

    /**
     * Runs every time a row enters the window, so logImpression is called again after a row
     * scrolls away and back.
     */
    override fun onViewAttachedToWindow(holder: PDPBlockViewHolder) {
        (holder as? AttachedToWindowListener)?.attach()
        (holder as? ViewHolderImpression)?.logImpression()
    }

    /**
     * Mirrors the attach call above for AttachedToWindowListener holders; no impression work
     * happens on detach.
     */
    override fun onViewDetachedFromWindow(holder: PDPBlockViewHolder) {
        (holder as? AttachedToWindowListener)?.detach()
    }

    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder; each only needs to
     * be distinct, with EMPTY as the fallback.
     */
    private companion object {
        const val EMPTY = 0
        const val GALLERY = 1
        const val PRODUCT_INFO = 2
        const val VARIANT_SELECTION = 3
        const val PAYMENT = 4
        const val DESCRIPTION = 5
        const val SHARE = 6
        const val REVIEWS = 7
        const val PRODUCTS = 8
        const val CUSTOM_BLOCK = 9
        const val COUNTDOWN = 10
        const val BANNER = 11
        const val LINK = 12
        const val PRODUCT_TAGS = 13
        const val INSTALLMENT = 14
        const val SUBSCRIPTION = 15
        const val UGC = 16
        const val PRODUCT_VIDEO = 17
    }
}
