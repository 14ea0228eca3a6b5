/*
 * One-shot instructions from the product page's logic to its screen: go back, open another screen,
 * or show a toast or a dialog. The objects carry nothing. Each data class holds just what its
 * destination needs, such as a product, the keys for loading one, a URL or a message.
 */
package co.belvirex.app.productdetails.utils.sealeds

import android.widget.ImageView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.AddToCartSource
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commonui.enums.ToastType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * Where the product page goes next, or which dialog it shows; the screen acts on each.
 */
sealed class NavigationEvent {
    object Back : NavigationEvent()
    object InstallmentPaymentDialog : NavigationEvent()
    /**
     * Besides the source of the visit, it names the product by raw id and title.
     */
    data class Cart(val cartViewSource: CartViewSource, val productRawId: String, val productTitle: String) : NavigationEvent()
    data class ShowToast(val message: String, val messageType: ToastType) : NavigationEvent()
    data class ErrorDialog(val message: String?) : NavigationEvent()
    data class Share(val shareMessage: String) : NavigationEvent()
    data class SubscribeToBackInStockConfirmationDialog(val messageRes: Int) : NavigationEvent()
    data class UGC(val productRawId: String) : NavigationEvent()
    /**
     * The product may be passed whole, or left null with its id, handle and variant id given
     * instead; these are the same three keys that fetchProduct takes.
     */
    data class ProductDetails(
        val product: Storefront.Product?,
        val productId: String?,
        val productHandle: String?,
        val variantId: String?,
        val forceCloseOnShowProducts: Boolean,
        val source: ProductViewSource
    ) : NavigationEvent()
    data class ProductDescription(val title: String, val html: String) : NavigationEvent()
    data class ProductsList(val collectionGlobalId: String?, val source: CollectionViewSource) : NavigationEvent()
    data class Reviews(val productWithReview: ProductWithReview) : NavigationEvent()
    data class WriteReview(val rating: Float, val product: Storefront.Product) : NavigationEvent()
    data class FullImage(val imageUrl: String?) : NavigationEvent()
    /**
     * Also carries the ImageView the image came from, unlike FullImage, which has only the URL.
     */
    data class FullImageShared(val imageView: ImageView, val imageUrl: String?) : NavigationEvent()
    /**
     * LinkBlockViewHolder sends this with showPageTitle set to true.
     */
    data class WebView(val title: String?, val url: String?, val showPageTitle: Boolean) : NavigationEvent()
    /**
     * VideoPlayer takes a source the app plays itself and YoutubePlayer takes an external video
     * id, matching the two kinds of ProductVideo.
     */
    data class VideoPlayer(val source: String) : NavigationEvent()
    data class YoutubePlayer(val youtubeVideoId: String) : NavigationEvent()
    /**
     * Both login dialogs carry the dialog data along with the product the action was about.
     */
    data class FavoriteLoginDialog(val data: ImageWithMessageDialogData, val product: Storefront.Product) : NavigationEvent()
    data class SubscribeToBackInStockLoginRequiredDialog(val data: ImageWithMessageDialogData, val product: Storefront.Product) : NavigationEvent()
    data class FavoriteAddDialog(val parameter: AddToWishlistParameter) : NavigationEvent()
    data class FavoriteRemoveDialog(val product: Storefront.Product) : NavigationEvent()
    data class ShopSimilar(val photoSearchData: PhotoSearchData.ImageUrl) : NavigationEvent()
    data class SubscriptionDialog(val options: List<SubscriptionOption>, val source: AddToCartSource) : NavigationEvent()
}
