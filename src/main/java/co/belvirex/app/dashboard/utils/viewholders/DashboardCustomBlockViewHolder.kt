/*
 * Connects one dashboard row to a custom block's web view held in the shared
 * DashboardCustomBlockCache. Binding sizes the container and binds the cached view for the block's
 * id and URL. attach and detach pass the same id and listeners as the row enters and leaves the
 * window. The holder is the page's action listener: it logs actions against the bound block and
 * forwards them to the screen's DashboardStateListener.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCustomBlockBinding
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCache
import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.CustomBlockActionListener
import co.belvirex.commonui.listeners.WebChromeClientListener
import co.belvirex.commonui.pokos.CustomBlockListeners
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.ProductViewSource

/**
 * Shows a custom block's web page through the dashboard's shared web view cache, and hands the
 * page's actions (resize, open product or collection, add to cart, message, discount) to the
 * screen after logging them.
 */
class DashboardCustomBlockViewHolder(
    parent: ViewGroup,
    private val listener: DashboardStateListener,
    webChromeClientListener: WebChromeClientListener
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_custom_block),
    DashboardPayloadHandler, AttachedToWindowListener, CustomBlockActionListener, ViewHolderImpression {

    private val binding = ItemDashboardCustomBlockBinding.bind(itemView)
    private val webViewCache = DashboardCustomBlockCache.webViewCache

    /**
     * Built once per holder and passed on bind, attach and detach alike, so the cache always sees
     * the same listener object.
     */
    private val customBlockListeners = CustomBlockListeners(
        customBlockActionListener = this,
        webChromeClientListener = webChromeClientListener
    )

    /**
     * Null when no block, or a block of another type, is bound; logInteraction then returns null.
     */
    private val customBlock get() = block as? DashboardBlock.CustomBlock

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.CustomBlock) return

        binding.customBlock.setMultiplier(block.multiplier)
        // A null source binds an empty URL. block.id keys the cache, not blockId, so two rows
        // using the same custom block get separate views.
        webViewCache.bind(
            view = binding.customView,
            blockId = block.id,
            url = block.source.orEmpty(),
            customBlockListeners = customBlockListeners
        )
    }

    /**
     * The blockId argument is unused here and in the other callbacks; each acts on the block this
     * holder shows now.
     */
    override fun onLoading(blockId: String, loading: Boolean) {
        binding.loadingProgressBar.setVisible(loading)
    }

    /**
     * A resize is not logged; it goes straight to the screen as a state change keyed by the page's
     * block id.
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        listener.onStateChanged(DashboardAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
        // The elvis return skips opening when no custom block is bound, since logInteraction then
        // yields null.
        logInteraction(CustomBlockInteractionType.product_viewed) ?: return
        listener.openProduct(productRawId, variantRawId, ProductViewSource.dashboard_custom_block)
    }

    override fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>) {
        logInteraction(CustomBlockInteractionType.add_to_cart) ?: return
        listener.addToCart(cartItems)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        logInteraction(CustomBlockInteractionType.collection_viewed) ?: return
        listener.openCollection(collectionRawId)
    }

    /**
     * Messages are shown without logging, even when no custom block is bound.
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        listener.showToast(message, messageType)
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        logInteraction(CustomBlockInteractionType.discount_applied) ?: return
        listener.applyDiscount(discountCode)
    }

    /**
     * Logs the interaction with the bound custom block; null (nothing logged) when none is bound.
     */
    private fun logInteraction(type: CustomBlockInteractionType): Unit? = customBlock?.let {
        analyticsHelper.logCustomBlockInteracted(
            customBlockId = it.blockId,
            customBlockUrl = it.source.orEmpty(),
            position = adapterPosition,
            interactionType = type
        )
    }

    /**
     * Only a multiplier change is handled. It resizes the container without binding the web view
     * again.
     */
    override fun handlePayload(payload: DashboardBlocksPayload) {
        if (payload is DashboardBlocksPayload.MultiplierChanged) {
            binding.customBlock.setMultiplier(payload.multiplier)
        }
    }

    /**
     * With no custom block bound, attach and detach do nothing, so the cache is never called
     * without a block id.
     */
    override fun attach() {
        val block = customBlock ?: return
        webViewCache.attach(block.id, customBlockListeners)
    }

    override fun detach() {
        val block = customBlock ?: return
        webViewCache.detach(block.id, customBlockListeners)
    }

    /**
     * Logged under the settings' blockId, not the row id, so the same custom block in different
     * rows shares one id in analytics.
     */
    override fun logImpression() {
        val block = customBlock ?: return
        analyticsHelper.logCustomBlockViewed(
            customBlockId = block.blockId,
            customBlockUrl = block.source.orEmpty(),
            position = adapterPosition
        )
    }
}
