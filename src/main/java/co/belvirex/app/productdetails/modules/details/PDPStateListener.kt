/*
 * Sets out the callbacks through which product-detail page components ask their host to carry out
 * navigation, cart, favorite, review, media, sharing and checkout actions. Components call these
 * methods and the implementer does the work, so no state lives here. Several navigation methods
 * take a tracker source so the host can record where a product, collection or cart view was opened
 * from.
 */
package co.belvirex.app.productdetails.modules.details

import android.widget.ImageView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.commondomain.pokos.cart.AddToCartItem
import co.belvirex.commonui.enums.ToastType
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

interface PDPStateListener {
    /**
     * Receives a PDPAction, which is the one general channel here; every other method covers a
     * single action.
     */
    fun onStateChanged(action: PDPAction)
    /**
     * variantId defaults to null, so callers that select no variant can leave it out.
     */
    fun openProduct(
        product: Storefront.Product?,
        variantId: String? = null,
        source: ProductViewSource
    )
    fun openProductsListActivity(collectionGlobalId: String?, source: CollectionViewSource)
    fun openProductFromId(
        productId: String,
        variantId: String?,
        productViewSource: ProductViewSource,
        newActivity: Boolean
    )
    fun openSisterProduct(productOptionValuePosition: Int)
    fun openColoredProduct(productOptionPosition: Int, productOptionValuePosition: Int)
    fun openVideoPlayer(source: String)
    fun openExternalProductVideoPlayer(youtubeVideoId: String)
    fun openNonExternalProductVideoPlayer(source: String)
    fun addToCartAttempt()
    fun openCart(cartViewSource: CartViewSource)
    fun addToCart(items: List<AddToCartItem>)
    fun applyDiscount(discount: String)
    fun shareProduct(shareMessage: String)
    fun openReviews(productWithReviews: ProductWithReview)
    fun openWriteReview(rating: Float, product: Storefront.Product)
    fun showToast(message: String, messageType: ToastType)
    /**
     * showPageTitle defaults to false, so callers must opt in to show the page's own title.
     */
    fun openWebViewActivity(title: String, url: String, showPageTitle: Boolean = false)
    fun changeProductFavorite(newState: Boolean)
    fun addedToFavorite(isFavorite: Boolean)
    fun openFavoriteLoginDialog()
    fun openInstallmentPaymentDialog()
    fun notifyWhenAvailable()
    fun openFullImageActivity(imageUrl: String)
    fun openFullImageSharedActivity(imageView: ImageView, imageUrl: String?)
    fun openProductDescription(title: String, description: String)
    fun onCountdownTimerFinished()
    fun shopSimilar(imageUrl: String)
    fun openUGC(productRawId: String)
    fun openShopPayCheckout()
}
