/*
 * Lists every value the app persists between launches, each read and written as a property.
 * Implementations decide the storage.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.analytics.models.UTMParams
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.user.UserToken
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * The values the app keeps between launches (tokens, cart, wishlist, flags, launch and push state),
 * and [logout], which clears them except those meant to outlive a session.
 */
interface PreferencesHelperInterface {
    /**
     * This holds a UserToken, whose expiry is kept in ISO 8601.
     */
    var userToken: UserToken?
    var belvirexAuthToken: String?
    var userEmail: String?
    var hasIdentifiedUserToDevice: Boolean
    /**
     * Nullable, unlike discounts and recentlyViewedItems, so no stored cart can differ from an
     * empty one.
     */
    var cartItems: List<PersistableCartItem>?
    var discounts: Set<String>
    var selectedCartItem: PersistableCartItem?
    var belvirexWishlist: Wishlist
    var recentlyViewedItems: List<RecentlyViewedItem>
    var syncNumber: Int?
    var appId: String?
    var favoriteStore: StoreLocation?
    var registrationToken: String?
    var isFirstLaunch: Boolean
    /**
     * Dates stored as strings here, in smsOptInCloseDate and in flexibleUpdateCancelledDate, need
     * writers and readers that agree on one format.
     */
    var firstLaunchDate: String?
    var isLaunchedFromPushNotification: Boolean
    var hasIterableDeviceToken: Boolean
    var hasSetSailthruDeviceToken: Boolean
    var ctkHash: String?
    var isSailthruEnabled: Boolean
    var isSailthruMarketingEnabled: Boolean
    var appLauncherSourceType: AppLauncherSourceType?
    var utmParams: UTMParams?
    var localCheckout: LocalCheckout?
    var belvirexCountry: BelvirexCountry?
    var userAccountCreationTime: Long?
    var appliedRewardId: Long?
    var unclaimedRewardsJsons: Map<String, List<String>>
    var hasMadeFirstPurchase: Boolean
    var hasAutoPresentedContactSharing: Boolean
    var hasSyncedCartInSession: Boolean
    /**
     * A timestamp in milliseconds, or null when none is recorded.
     */
    var lastPushDeclinedMillis: Long?
    var lastPushNotificationsEnabled: Boolean?
    var smsOptInCloseDate: String?
    var hasAlreadyOptedInToSMS: Boolean
    var flexibleUpdateCancelledDate: String?
    var hasSeenInAppReviewDialog: Boolean
    var isDefaultProtectionToggleStateChecked: Boolean

    /** Records now as the time [email]'s account was first seen here, unless one is recorded. */
    fun setUserCreationTimestamp(email: String)

    /**
     * Callers must not expect every property here to be cleared.
     */
    fun logout()
}
