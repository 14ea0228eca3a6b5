/*
 * Shows a product-page block whose content is a web view kept in a shared cache, and passes that
 * web view's events back to the product page. onItemChanged binds the cached view for the block's
 * id and URL. It hands the cache a listener bundle that routes callbacks to this holder. attach
 * and detach re-link and unlink that bundle as the holder enters and leaves the window. Most
 * web-view callbacks log a custom-block interaction and then forward to the PDPStateListener.
 * Toasts and multiplier changes are forwarded without logging.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockCustomBlockBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.CustomBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.CustomBlockActionListener
import co.belvirex.commonui.listeners.WebChromeClientListener
import co.belvirex.commonui.pokos.CustomBlockListeners
import co.belvirex.datamodel.helpers.RawIdHelper

import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.ProductViewSource

class CustomBlockViewHolder(
    parent: ViewGroup,
    private val customBlockWebViewCache: CustomBlockWebViewCache,
    private val listener: PDPStateListener,
    webChromeClientListener: WebChromeClientListener,
) : PDPBlockViewHolder(
    parent = parent,
    layoutId = R.layout.item_block_custom_block
), PDPPayloadHandler, AttachedToWindowListener, CustomBlockActionListener,
    ViewHolderImpression {

    private val binding = ItemBlockCustomBlockBinding.bind(itemView)

    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()

    /**
     * One bundle is built per holder and reused for bind, attach and detach, so every cache call
     * receives the same listener objects.
     */
    private val customBlockListeners = CustomBlockListeners(
        customBlockActionListener = this,
        webChromeClientListener = webChromeClientListener
    )

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Items of any other block type are ignored, leaving the view as it was.
        val blockItem = block as? CustomBlockViewItem ?: return

        // A missing multiplier falls back to 1f, so a block with none set gets setMultiplier(1f).
        binding.customBlock.setMultiplier(blockItem.multiplier ?: 1f)

        // The cache is keyed by the item's id, which is also the key attach and detach use later.
        customBlockWebViewCache.bind(
            view = binding.customView,
            blockId = blockItem.id,
            url = blockItem.url,
            customBlockListeners = customBlockListeners
        )
    }

    override fun onLoading(blockId: String, loading: Boolean) {
        binding.loadingProgressBar.setVisible(loading)
    }

    override fun onMultiplier(blockId: String, multiplier: Float) {
        // The view is not resized here; only the listener is told, while handlePayload is what
        // applies a MultiplierChanged payload to the layout.
        listener.onStateChanged(PDPAction.MultiplierChanged(blockId, multiplier))
    }

    override fun onProductOpen(
        blockId: String,
        productRawId: String,
        variantRawId: String?,
        newActivity: Boolean
    ) {
        // viewItem is the currently bound item; if it is not a custom block, nothing is logged or
        // opened. Analytics uses that item's blockId and url, not the blockId argument.
        val blockItem = viewItem as? CustomBlockViewItem ?: return

        // position is the adapter position at the moment the callback fires, not at bind time.
        analytics.logCustomBlockInteracted(
            customBlockId = blockItem.blockId,
            customBlockUrl = blockItem.url,
            position = adapterPosition,
            interactionType = CustomBlockInteractionType.product_viewed,
        )
        listener.openProductFromId(
            productId = productRawId,
            variantId = variantRawId,
            productViewSource = ProductViewSource.pdp_custom_block,
            newActivity = newActivity
        )
    }

    override fun onCartAdd(blockId: String, cartItems: List<AddToCartItem>) {
        val blockItem = viewItem as? CustomBlockViewItem ?: return

        analytics.logCustomBlockInteracted(
            customBlockId = blockItem.blockId,
            customBlockUrl = blockItem.url,
            position = adapterPosition,
            interactionType = CustomBlockInteractionType.add_to_cart,
        )
        // The cart items from the web view are forwarded unchanged.
        listener.addToCart(cartItems)
    }

    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        // Unlike the other callbacks, this needs no bound item and logs nothing.
        listener.showToast(message, messageType)
    }

    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        val blockItem = viewItem as? CustomBlockViewItem ?: return

        analytics.logCustomBlockInteracted(
            customBlockId = blockItem.blockId,
            customBlockUrl = blockItem.url,
            position = adapterPosition,
            interactionType = CustomBlockInteractionType.collection_viewed,
        )
        // The web view supplies a raw collection id, which RawIdHelper converts into the global id
        // the listener expects.
        listener.openProductsListActivity(
            collectionGlobalId = RawIdHelper.toCollectionId(collectionRawId),
            source = CollectionViewSource.pdp_custom_block
        )
    }

    override fun onApplyDiscount(blockId: String, discountCode: String) {
        val blockItem = viewItem as? CustomBlockViewItem ?: return

        analytics.logCustomBlockInteracted(
            customBlockId = blockItem.blockId,
            customBlockUrl = blockItem.url,
            position = adapterPosition,
            interactionType = CustomBlockInteractionType.discount_applied,
        )
        // The discount code is passed through as given, after the interaction is logged.
        listener.applyDiscount(discount = discountCode)
    }

    override fun handlePayload(payload: PDPPayload) {
        // Only multiplier changes are handled as partial updates. Every other payload leaves the
        // view untouched and triggers no rebind.
        when (payload) {
            is PDPPayload.MultiplierChanged -> {
                binding.customBlock.setMultiplier(payload.multiplier)
            }
            else -> {
                // Ignore payload
            }
        }
    }

    override fun attach() {
        val customBlockViewItem = viewItem as? CustomBlockViewItem ?: return
        // Re-registers this holder's listeners for the bound block's cached view; with no custom
        // item bound, nothing happens.
        customBlockWebViewCache.attach(customBlockViewItem.id, customBlockListeners)
    }

    override fun detach() {
        val customBlockViewItem = viewItem as? CustomBlockViewItem ?: return
        // Unregisters the same bundle that attach registered, under the same id.
        customBlockWebViewCache.detach(customBlockViewItem.id, customBlockListeners)
    }

    override fun logImpression() {
        val blockItem = viewItem as? CustomBlockViewItem ?: return

        // Impressions use the same block id, URL and adapter position as the interaction events,
        // so both can be matched per block.
        analytics.logCustomBlockViewed(
            customBlockId = blockItem.blockId,
            customBlockUrl = blockItem.url,
            position = adapterPosition,
        )
    }
}
