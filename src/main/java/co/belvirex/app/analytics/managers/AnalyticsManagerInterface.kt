/*
 * Defines one analytics destination. It has setup and user hooks that do nothing by default, plus
 * one log function per event, each passing its AnalyticsEvents entry and attributes to trackEvent.
 * trackEvent is the only member an implementation must write. Overriding trackEvent sees every
 * logged event, while overriding one log function changes only that event. Events without
 * attributes send an empty map.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.models.UTMParams
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider

import com.belvirex.tracker.events.NotificationType

/**
 * One analytics destination. Every log function tracks its own [AnalyticsEvents] entry with the
 * attributes it is given through [trackEvent]; a manager overrides what its vendor handles
 * differently.
 */
interface AnalyticsManagerInterface {

    /**
     * Does nothing by default. A manager that needs startup receives the context, app id, launch
     * source, version values, both push-notification states and the registration token.
     */
    fun setup(
        callerContext: Context,
        appId: String,
        appLauncherSourceType: String?,
        belvirexDeveloperVersion: String,
        gitCommitHash: String,
        lastPushNotificationsEnabled: Boolean?,
        currentPushNotificationsEnabled: Boolean,
        registrationToken: String?
    ) {}

    /**
     * Does nothing by default. A manager that ties events to a user overrides this after sign-in.
     */
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {}

    fun setNotificationData(id: String?, notificationType: NotificationType, externalNotificationId: String?) {}

    /**
     * Does nothing by default. A manager that overrides it drops whatever user data
     * setupLoggedInUser stored.
     */
    fun clearUserData() {}

    /**
     * Does nothing by default. A currency code passed here is kept only by managers that override
     * it.
     */
    fun setShopCurrency(currencyCode: String) {}

    /**
     * Does nothing by default. The source may be null.
     */
    fun updateAppLaunchSource(appLaunchSource: String?) {}

    fun updateUtmParams(utmParams: UTMParams) {}

    /**
     * Does nothing by default. Only destinations that handle back-in-stock alerts override this.
     */
    fun subscribeToBackInStock(variantId: String) {}

    /**
     * The only required member. Every log function below ends here, so this is where a manager
     * maps an event to its vendor call. Attribute values may be null.
     */
    fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>)

    /**
     * Returns a new default provider on each call unless a manager overrides it.
     */
    fun createAnalyticsPropertyProvider(): AnalyticsPropertyProvider = AnalyticsPropertyProvider()

    /**
     * The block functions come in clicked and viewed pairs by block type. Each one forwards the
     * caller's map unchanged.
     */
    fun logCollectionBlockClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.COLLECTION_BLOCK_CLICKED, attributes)

    /**
     * The attributes default to an empty map, so callers may log this event without any.
     */
    fun logWebPageBlockClicked(attributes: Map<String, Any?> = emptyMap()) = trackEvent(AnalyticsEvents.WEB_PAGE_BLOCK_CLICKED, attributes)

    fun logProductBlockClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_BLOCK_CLICKED, attributes)

    fun logCollectionBlockViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.COLLECTION_BLOCK_VIEWED, attributes)

    fun logWebPageBlockViewed(attributes: Map<String, Any?> = emptyMap()) = trackEvent(AnalyticsEvents.WEB_PAGE_BLOCK_VIEWED, attributes)

    fun logProductBlockViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_BLOCK_VIEWED, attributes)

    fun logStaticBlockViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.STATIC_BLOCK_VIEWED, attributes)

    /**
     * Sends the event with an empty map, since the function takes no attributes.
     */
    fun logSearchBarBlockClicked() = trackEvent(AnalyticsEvents.SEARCH_BAR_BLOCK_CLICKED, emptyMap())

    fun logSingleCollectionCardProductClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.SINGLE_COLLECTION_CARD_PRODUCT_CLICKED, attributes)

    fun logSingleCollectionCarouselCollectionClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_COLLECTION_CLICKED, attributes)

    fun logSingleCollectionCarouselProductClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.SINGLE_COLLECTION_CAROUSEL_PRODUCT_CLICKED, attributes)

    fun logFeaturedProductsGridProductClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.FEATURED_PRODUCTS_GRID_PRODUCT_CLICKED, attributes)

    fun logCollectionsCarouselCollectionClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.COLLECTIONS_CAROUSEL_COLLECTION_CLICKED, attributes)

    fun logMultipleCollectionsCirclesCollectionClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_CLICKED, attributes)

    /**
     * The product-page functions track clicks and views of collections, web pages and videos as
     * separate events.
     */
    fun logPdpCollectionClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_COLLECTION_CLICKED, attributes)

    fun logPdpWebPageClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_WEB_PAGE_CLICKED, attributes)

    fun logPdpVideoClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_VIDEO_CLICKED, attributes)

    fun logPdpCollectionViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_COLLECTION_VIEWED, attributes)

    fun logPdpWebPageViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_WEB_PAGE_VIEWED, attributes)

    fun logPdpVideoViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_VIDEO_VIEWED, attributes)

    fun logPdpStaticImageViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PDP_STATIC_IMAGE_VIEWED, attributes)

    /**
     * Takes no attributes and sends an empty map.
     */
    fun logBrowseOpened() = trackEvent(AnalyticsEvents.BROWSE_OPENED, emptyMap())

    fun logBrowseSubMenuCollectionOpened(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.BROWSE_SUB_MENU_COLLECTION_OPENED, attributes)

    fun logBrowseCollectionClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.BROWSE_COLLECTION_CLICKED, attributes)

    fun logCollectionViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.COLLECTION_VIEWED, attributes)

    fun logCollectionProductClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.COLLECTION_PRODUCT_CLICKED, attributes)

    fun logProductViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_VIEWED, attributes)

    fun logFavoritedItem(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.FAVORITED_ITEM, attributes)

    fun logCreateAccount(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CREATE_ACCOUNT, attributes)

    fun logLoggedIn(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.LOGGED_IN, attributes)

    fun logLoggedOut(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.LOGGED_OUT, attributes)

    /**
     * Takes no attributes and sends an empty map.
     */
    fun logSignInSignUp() = trackEvent(AnalyticsEvents.SIGN_IN_SIGN_UP, emptyMap())

    fun logLeftMenuTapped() = trackEvent(AnalyticsEvents.LEFT_MENU_TAPPED, emptyMap())

    fun logLeftMenuItemClicked(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.LEFT_MENU_ITEM_CLICKED, attributes)

    fun logCartOpened(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CART_OPENED, attributes)

    fun logCartClosed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CART_CLOSED, attributes)

    /**
     * Adding to the cart and raising the quantity of an item already in it are separate events.
     */
    fun logAddedToCart(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.ADDED_TO_CART, attributes)

    fun logIncreasedCartItemQuantity(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.INCREASED_CART_ITEM_QUANTITY, attributes)

    fun logProductRemoved(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_REMOVED, attributes)

    fun logCartUpdated(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CART_UPDATED, attributes)

    fun logCheckoutCreated(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CHECKOUT_CREATED, attributes)

    /**
     * A separate event from CHECKOUT_CREATED. A caller logging both makes every manager receive
     * two events.
     */
    fun logCheckoutCreatedV2(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CHECKOUT_CREATED_V2, attributes)

    /**
     * Manual and automatic discounts are separate events, and a failed discount has its own.
     */
    fun logManualDiscountApplied(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.MANUAL_DISCOUNT_APPLIED, attributes)

    fun logAutomaticDiscountApplied(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.AUTOMATIC_DISCOUNT_APPLIED, attributes)

    fun logDiscountFailed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.DISCOUNT_FAILED, attributes)

    fun logAddedShippingInfo(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.ADDED_SHIPPING_INFO, attributes)

    fun logUserEnteredEmailAddress(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.USER_ENTERED_EMAIL_ADDRESS, attributes)

    /**
     * Takes no attributes and sends an empty map.
     */
    fun logAddedPaymentInfo() = trackEvent(AnalyticsEvents.ADDED_PAYMENT_INFO, emptyMap())

    fun logPurchaseCompleted(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PURCHASE_COMPLETED, attributes)

    /**
     * Its own event, tracked apart from PURCHASE_COMPLETED. A caller logging both sends two
     * events.
     */
    fun logFirstPurchase(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.FIRST_PURCHASE, attributes)

    fun logProductSearch(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_SEARCH, attributes)

    fun logProductSelectedAfterSearch(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PRODUCT_SELECTED_AFTER_SEARCH, attributes)

    fun logFavoritedLocation(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.FAVORITED_LOCATION, attributes)

    fun logCustomBlockViewed(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CUSTOM_BLOCK_VIEWED, attributes)

    fun logCustomBlockInteracted(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.CUSTOM_BLOCK_INTERACTED, attributes)

    /**
     * Forwards the attributes unchanged, like the other log functions.
     */
    fun logPushNotificationReceived(attributes: Map<String, Any?>) = trackEvent(AnalyticsEvents.PUSH_NOTIFICATION_RECEIVED, attributes)

    /**
     * Builds the only attribute from the flag under the key "In App Review Has Prompted". The
     * value stays a Boolean, which asBundle would turn into its string form.
     */
    fun logInAppReviewPrompted(inAppReviewHasPrompted: Boolean) =
        trackEvent(AnalyticsEvents.IN_APP_REVIEW_PROMPTED, mapOf("In App Review Has Prompted" to inAppReviewHasPrompted))
}
