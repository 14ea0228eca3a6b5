/*
 * Declares the analytics contract: one method per tracked app action, covering login, cart,
 * checkout, discounts, collections, product pages, search, wishlist and custom or static blocks,
 * plus setup calls for shop currency, integrations, notification data and the logged-in user.
 * Callers pass in domain objects (Storefront products and variants, checkouts, cart items,
 * collections, block analytics), so each implementation decides which fields to report. Some cart
 * methods take the cart repository itself, others take a ready list of cart items. Default
 * arguments let callers leave out optional source and collection context.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.SettingsMenu
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import co.belvirex.datamodel.models.wishlist.Wishlist

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType

/**
 * Every member is abstract, so an implementer must supply all of them, even ones it ignores.
 */
interface AnalyticsInterface {
    fun setShopCurrency(currencyCode: String)
    /**
     * The token defaults to null, so callers may omit it, but a non-null device id String must
     * still be returned.
     */
    fun getDeviceIdFromBelvirexTracker(registrationToken: String? = null): String
    /**
     * Receives an Android Context, so it needs a caller that holds one.
     */
    fun startIntegrations(context: Context, registrationToken: String?)
    /**
     * The notification id and external id are both nullable, while the notification type is always
     * required.
     */
    fun setNotificationData(id: String?, notificationType: NotificationType, externalNotificationId: String?)
    fun logLoggedIn()
    fun logAddedPaymentInfo()
    fun logAddedShippingInfo(address: String)
    /**
     * The variant, wishlist type and wishlist may be null; the collection id and title default to
     * null for favourites made outside a collection.
     */
    fun logFavoritedItem(
        product: Storefront.Product,
        variant: Storefront.ProductVariant?,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType?,
        wishlist: Wishlist?,
        collectionRawId: String? = null,
        collectionTitle: String? = null,
    )

    /**
     * Takes both the email and the Shopify user id so that each implementation can choose which
     * one identifies the user.
     */
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)
    fun logPushNotificationReceived(
        notificationTitle: String,
        notificationMessage: String,
        notificationImage: String?,
        targetId: String?,
    )

    /**
     * Takes the cart repository rather than a list of items, unlike logCartUpdated, which receives
     * cartItems directly.
     */
    fun logAddedToCart(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface,
    )

    fun logSignInSignUp()
    fun logCreateAccount(product: Storefront.Product?, accountCreateSource: AccountCreateSource?)

    /**
     * Everything except the item list may be null, including the checkout, for a cart opened
     * before any checkout exists.
     */
    fun logCartOpened(
        cartItems: List<CartItem>,
        checkout: Checkout?,
        cartViewSource: CartViewSource?,
        cartViewSourceId: String?,
        cartViewSourceTitle: String?
    )

    /**
     * The new quantity is passed separately from cartItems.
     */
    fun logCartUpdated(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartItems: List<CartItem>,
        quantity: Int
    )

    fun logBrowseOpened()
    fun logSingleCollectionCarouselCollectionClicked(blockType: String, collection: BelvirexCollection)
    fun logSingleCollectionCarouselProductClicked(blockType: String, product: Storefront.Product)
    fun logSingleCollectionCardProductClicked(blockType: String, product: Storefront.Product)
    fun logMultipleCollectionsCirclesCollectionClicked(blockType: String, collection: BelvirexCollection)
    fun logFeaturedProductsGridProductClicked(blockType: String, product: Storefront.Product)
    fun logStaticBlockViewed(blockAnalytics: BlockAnalytics)
    fun logBrowseSubMenuCollectionOpened(submenuTitle: String)
    fun logBrowseCollectionClicked(collection: BelvirexCollection)
    fun logCollectionViewed(collection: BelvirexCollection, collectionViewSource: CollectionViewSource?)
    fun logCollectionBlockViewed(blockAnalytics: BlockAnalytics, collection: BelvirexCollection)
    fun logCollectionBlockClicked(blockAnalytics: BlockAnalytics, collection: BelvirexCollection)
    fun logProductViewed(
        product: Storefront.Product,
        collectionRawId: String?,
        collectionTitle: String?,
        source: ProductViewSource?,
        productBadges: ProductBadges
    )

    /**
     * Automatic and code discounts have separate methods; both receive the checkout and cart items
     * together with the discount.
     */
    fun logAutomaticDiscountApplied(checkout: Checkout, cartItems: List<CartItem>, discount: Discount.AutomaticDiscount)
    fun logManualDiscountApplied(checkout: Checkout, cartItems: List<CartItem>, discount: Discount.CodeDiscount)
    /**
     * The cart error code and the checkout error code both default to null, so a caller passes
     * whichever one it has.
     */
    fun logDiscountFailed(checkout: Checkout, cartItems: List<CartItem>, discountCode: String, cartErrorCode: String? = null, checkoutErrorCode: String? = null)
    /**
     * Like logAddedToCart, this reads cart state through the repository, and it also receives the
     * quantity removed.
     */
    fun logProductRemoved(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartRepository: CartRepositoryInterface,
        quantity: Int
    )

    fun logIncreasedCartItemQuantity(
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams,
        cartRepository: CartRepositoryInterface,
    )

    /**
     * An older form that takes both repositories; logCheckoutCreatedV2 takes the Checkout
     * directly.
     */
    fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface)
    /**
     * The source type defaults to cart and the source id and title to null, so a plain cart
     * checkout needs only the checkout and its type.
     */
    fun logCheckoutCreatedV2(
        checkout: Checkout,
        checkoutType: CheckoutType,
        checkoutSourceType: CheckoutSourceType = CheckoutSourceType.cart,
        checkoutSourceId: String? = null,
        checkoutSourceTitle: String? = null
    )
    /**
     * Position is the block's index as an Int, while the product-page methods below pass their
     * block index as a String.
     */
    fun logCustomBlockViewed(customBlockId: String, customBlockUrl: String, position: Int)
    fun logCustomBlockInteracted(customBlockId: String, customBlockUrl: String, position: Int, interactionType: CustomBlockInteractionType)

    /**
     * Takes product-page and product-list badge lists for all products, separate from the checkout
     * and repository.
     */
    fun logPurchaseCompleted(checkout: Checkout, cartRepository: CartRepositoryInterface, transactionId: String, pdpBadgesForAllProducts: List<ProductBadges>, plpBadgesForAllProducts: List<ProductBadges>)
    fun logFirstPurchase(checkout: Checkout)
    fun logLoggedOut()
    fun updateAppLaunchSource()
    fun clearUserData()
    fun subscribeToBackInStock(variantId: String)
    fun logWebPageBlockClicked(blockAnalytics: BlockAnalytics)
    fun logWebPageBlockViewed(blockAnalytics: BlockAnalytics)
    fun logLeftMenuTapped()
    fun logLeftMenuItemClicked(settingsMenu: SettingsMenu)
    fun logSearchBarBlockClicked()
    fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: SearchType)
    fun logFavoritedLocation(newStore: String?, oldStore: String?)
    /**
     * totalResults is passed on its own, so it does not have to equal the size of
     * searchResultsList.
     */
    fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>)
    fun logUserEnteredEmailAddress(email: String)
    fun logCollectionsCarouselCollectionClicked(blockType: String, collection: BelvirexCollection)
    fun logCartClosed(cartRepository: CartRepositoryInterface)
    fun logProductBlockClicked(blockAnalytics: BlockAnalytics)
    fun logProductBlockViewed(blockAnalytics: BlockAnalytics, productRawId: String)
    fun logCollectionProductClicked(product: Storefront.Product, collectionRawId: String?, collectionTitle: String?)
    /**
     * The Boolean reports whether the review prompt was actually shown.
     */
    fun logInAppReviewPrompted(inAppReviewHasPrompted: Boolean)
    /**
     * The product-page block methods share one shape: asset link, target (collection id or url),
     * product title, block index and block type.
     */
    fun logPdpCollectionClicked(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpCollectionViewed(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpVideoViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpVideoClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpWebPageViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpWebPageClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String)
    /**
     * The static image is the only product-page block with no target url or collection id.
     */
    fun logPdpStaticImageViewed(assetLink: String, productTitle: String, blockIndex: String, blockType: String)
}
