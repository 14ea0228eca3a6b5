/*
 * Stores the app's small per-device state in the default SharedPreferences. It covers login
 * tokens, cart, wishlist, discounts, launch flags, marketing and push flags, and reward data,
 * behind PreferencesHelperInterface. Each property maps to one key constant. Its getter and setter
 * go through private typed helpers, which prefix the key with the configured app id and serialize
 * complex values to JSON with Gson. logout() snapshots the values that must survive a sign-out,
 * wipes the whole preferences file and writes those values back. It then clears the in-memory
 * repositories and analytics user data.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.analytics.models.UTMParams
import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.checkout.LocalCheckout
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProductSerializer
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.datamodel.models.wishlist.Wishlist

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The private constructor forces callers through getInstance(). Both parameters default to the
 * application-wide context and its default SharedPreferences, so the singleton never holds an
 * Activity context.
 */
class PreferencesHelper private constructor(private val context: Context = BelvirexBaseApplication.instance.applicationContext,
                                            private val sharedPreferences: SharedPreferences = PreferenceManager
                                                .getDefaultSharedPreferences(context)) : PreferencesHelperInterface {

    companion object {
        /**
         * The Kotlin lazy default is synchronized, so concurrent first calls to getInstance()
         * still build exactly one helper.
         */
        private val instanceDelegate: PreferencesHelperInterface by lazy {
            PreferencesHelper()
        }

        fun getInstance(): PreferencesHelperInterface {
            return instanceDelegate
        }

        /**
         * The key strings are persisted on devices, so they must stay stable even where they
         * differ from the constant names (CART_ITEMS is "productsRep", REMOVE_SMS_OPT_IN backs
         * hasAlreadyOptedInToSMS). Renaming a value orphans data already saved under the old key.
         */
        private const val TOKEN = "TOKEN"
        private const val BELVIREX_AUTH_TOKEN = "BELVIREX_AUTH_TOKEN"
        private const val USER_EMAIL = "USER_EMAIL"
        private const val HAS_IDENTIFIED_USER_TO_DEVICE = "HAS_IDENTIFIED_USER_TO_DEVICE"
        private const val CART_ITEMS = "productsRep"
        private const val SELECTED_CART_ITEM = "SELECTED_CART_ITEM"
        private const val DISCOUNT_KEY = "DISCOUNTS"
        private const val LOCAL_WISHLIST = "LOCAL_WISHLIST"
        private const val SYNC_NUMBER = "SYNC_NUMBER"
        private const val APP_ID = "APP_ID"
        private const val STORE_LOCATOR = "STORE_LOCATOR"
        private const val REGISTRATION_TOKEN = "REGISTRATION_TOKEN"
        private const val IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH"
        private const val FIRST_LAUNCH_DATE = "FIRST_LAUNCH_DATE"
        private const val IS_LAUNCHED_FROM_PUSH_NOTIFICATION = "IS_LAUNCHED_FROM_PUSH_NOTIFICATION"
        private const val CTK_HASH = "CTK_HASH"
        private const val IS_SAILTHRU_ENABLED = "IS_SAILTHRU_ENABLED"
        private const val IS_SAILTHRU_MARKETING_ENABLED = "IS_SAILTHRU_MARKETING_ENABLED"
        private const val HAS_SET_ITERABLE_DEVICE_TOKEN = "HAS_SET_ITERABLE_DEVICE_TOKEN"
        private const val HAS_SET_SAILTHRU_DEVICE_TOKEN = "HAS_SET_SAILTHRU_DEVICE_TOKEN"
        private const val APP_LAUNCHER_SOURCE = "APP_LAUNCHER_SOURCE"
        private const val UTM_PARAMS = "UTM_PARAMS"
        private const val LOCAL_CHECKOUT = "LOCAL_CHECKOUT"
        private const val BELVIREX_COUNTRY = "BELVIREX_COUNTRY"
        private const val USER_ACCOUNT_CREATION_TIME = "USER_ACCOUNT_CREATION_TIME"
        /**
         * Used as a prefix, with the email appended in setUserCreationTimestamp, so there is one
         * entry per email address.
         */
        private const val USER_CREATION_TIMESTAMP = "USER_CREATION_TIMESTAMP_"
        private const val APPLIED_REWARD_ID = "APPLIED_REWARD_ID"
        private const val UNCLAIMED_REWARDS = "UNCLAIMED_REWARDS"
        private const val HAS_MADE_FIRST_PURCHASE = "HAS_MADE_FIRST_PURCHASE"
        private const val HAS_AUTO_PRESENTED_CONTACT_SHARING = "HAS_DISPLAYED_CONTACT_SHARING"
        private const val HAS_SYNCED_CART_IN_SESSION = "HAS_SYNCED_CART_IN_SESSION"
        private const val RECENTLY_VIEWED_ITEMS = "RECENTLY_VIEWED_ITEMS"
        private const val NEXT_PUSH_NUDGE_TIME_MILLIS = "NEXT_PUSH_NUDGE_TIME_MILLIS"
        private const val LAST_PUSH_NOTIFICATIONS_ENABLED = "LAST_PUSH_NOTIFICATIONS_ENABLED"
        private const val SMS_OPT_IN_CLOSE_DATE = "SMS_OPT_IN_CLOSE_DATE"
        private const val FLEXIBLE_UPDATE_CANCELLED_DATE = "FLEXIBLE_UPDATE_CANCELLED_DATE"
        private const val REMOVE_SMS_OPT_IN = "REMOVE_SMS_OPT_IN"
        private const val HAS_SEEN_IN_APP_REVIEW_DIALOG = "HAS_SEEN_IN_APP_REVIEW_DIALOG"
        private const val DEFAULT_BOOLEAN = false
        /**
         * A stored -1 means "no value". Writing null to an Int or Long property saves -1, and
         * reading a missing key yields -1.
         */
        private const val DEFAULT_INT = -1
        private const val DEFAULT_LONG = -1L
        private const val HAS_ENABLED_ORDER_PROTECTION_TOGGLE_ON_CART_STARTUP = "HAS_ENABLED_ORDER_PROTECTION_TOGGLE_ON_CART_STARTUP"
    }

    /**
     * The SubscriptionProduct adapter is registered so that cart items holding subscription
     * products serialize through the custom serializer on both save and load.
     */
    private var gson: Gson = GsonBuilder()
        .registerTypeAdapter(SubscriptionProduct::class.java, SubscriptionProductSerializer())
        .create()


    /**
     * Objects are stored as JSON strings. A missing key reads as an empty string, which Gson turns
     * into null. Saving null writes the JSON literal "null", which also reads back as null.
     */
    override var userToken: UserToken?
        get() = getObject(TOKEN)
        set(value) {
            saveObject(TOKEN, value)
        }

    /**
     * saveString stores null as an empty string, so after a null write or on a fresh install this
     * reads "" rather than null.
     */
    override var belvirexAuthToken: String?
        get() = getString(BELVIREX_AUTH_TOKEN)
        set(value) {
            saveString(BELVIREX_AUTH_TOKEN, value)
        }

    override var userEmail: String?
        get() = getString(USER_EMAIL)
        set(value) {
            saveString(USER_EMAIL, value)
        }

    override var hasIdentifiedUserToDevice: Boolean
        get() = getBoolean(HAS_IDENTIFIED_USER_TO_DEVICE)
        set(value) {
            saveBoolean(HAS_IDENTIFIED_USER_TO_DEVICE, value)
        }


    /**
     * Reading goes through getPersistableCartItem, which migrates a legacy subscription field on
     * each item. Writing serializes the list as a plain JSON array.
     */
    override var cartItems: List<PersistableCartItem>?
        get() = getPersistableCartItem()
        set(value) {
            saveObject(CART_ITEMS, value)
        }

    override var discounts: Set<String>
        get() = getObject(DISCOUNT_KEY, Array<String>::class.java)?.toSet() ?: emptySet()
        set(value) {
            saveObject(DISCOUNT_KEY, value)
        }

    override var selectedCartItem: PersistableCartItem?
        get() = getObject(SELECTED_CART_ITEM)
        set(value) {
            saveObject(SELECTED_CART_ITEM, value)
        }

    override var belvirexWishlist: Wishlist
        get() {
            // When nothing is stored, a new empty wishlist is built with the localized default
            // name. It is not saved until the setter is called.
            return getObject(LOCAL_WISHLIST) ?:
            Wishlist(emptyList(), name = context.getString(R.string.wishlist_default_name))
        }
        set(value) {
            saveObject(LOCAL_WISHLIST, value)
        }

    override var recentlyViewedItems: List<RecentlyViewedItem>
        get() = getObject<Array<RecentlyViewedItem>>(RECENTLY_VIEWED_ITEMS)?.toList() ?: listOf()
        set(value) {
            saveObject(RECENTLY_VIEWED_ITEMS, value)
        }

    override var syncNumber: Int?
        get() = getInt(SYNC_NUMBER)
        set(value) {
            saveInt(SYNC_NUMBER, value)
        }

    override var appId: String?
        get() = getString(APP_ID)
        set(value) {
            saveString(APP_ID, value)
        }

    override var favoriteStore: StoreLocation?
        get() = getObject(STORE_LOCATOR)
        set(value) {
            saveObject(STORE_LOCATOR, value)
        }

    override var registrationToken: String?
        get() = getString(REGISTRATION_TOKEN)
        set(value) {
            saveString(REGISTRATION_TOKEN, value)
        }

    override var isFirstLaunch: Boolean
        get() = getBoolean(IS_FIRST_LAUNCH, true)
        set(value) {
            saveBoolean(IS_FIRST_LAUNCH, value)
        }

    override var firstLaunchDate: String?
        get() = getString(FIRST_LAUNCH_DATE)
        set(value) {
            saveString(FIRST_LAUNCH_DATE, value)
        }

    override var isLaunchedFromPushNotification: Boolean
        get() = getBoolean(IS_LAUNCHED_FROM_PUSH_NOTIFICATION)
        set(value) {
            saveBoolean(IS_LAUNCHED_FROM_PUSH_NOTIFICATION, value)
        }

    override var hasIterableDeviceToken: Boolean
        get() = getBoolean(HAS_SET_ITERABLE_DEVICE_TOKEN)
        set(value) {
            saveBoolean(HAS_SET_ITERABLE_DEVICE_TOKEN, value)
        }

    override var hasSetSailthruDeviceToken: Boolean
        get() = getBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN)
        set(value) {
            saveBoolean(HAS_SET_SAILTHRU_DEVICE_TOKEN, value)
        }

    override var ctkHash: String?
        get() = getString(CTK_HASH)
        set(value) {
            saveString(CTK_HASH, value)
        }

    override var isSailthruEnabled: Boolean
        get() = getBoolean(IS_SAILTHRU_ENABLED)
        set(value) {
            saveBoolean(IS_SAILTHRU_ENABLED, value)
        }

    override var isSailthruMarketingEnabled: Boolean
        get() = getBoolean(IS_SAILTHRU_MARKETING_ENABLED)
        set(value) {
            saveBoolean(IS_SAILTHRU_MARKETING_ENABLED, value)
        }

    override var appLauncherSourceType: AppLauncherSourceType?
        get() = getObject(APP_LAUNCHER_SOURCE)
        set(value) {
            saveObject(APP_LAUNCHER_SOURCE, value)
        }

    override var utmParams: UTMParams?
        get() = getObject(UTM_PARAMS)
        set(value) {
            saveObject(UTM_PARAMS, value)
        }

    override var localCheckout: LocalCheckout?
        get() = getObject(LOCAL_CHECKOUT)
        set(value) {
            saveObject(LOCAL_CHECKOUT, value)
        }

    override var belvirexCountry: BelvirexCountry?
        get() = getObject(BELVIREX_COUNTRY)
        set(value) {
            saveObject(BELVIREX_COUNTRY, value)
        }

    override var userAccountCreationTime: Long?
        get() = getLong(USER_ACCOUNT_CREATION_TIME)
        set(value) {
            saveLong(USER_ACCOUNT_CREATION_TIME, value)
        }

    override var appliedRewardId: Long?
        get() = getLong(APPLIED_REWARD_ID)
        set(value) {
            saveLong(APPLIED_REWARD_ID, value)
        }

    override var unclaimedRewardsJsons: Map<String, List<String>>
        get() = getObject(UNCLAIMED_REWARDS) ?: mapOf()
        set(value) = saveObject(UNCLAIMED_REWARDS, value)

    override var hasMadeFirstPurchase: Boolean
        get() = getBoolean(HAS_MADE_FIRST_PURCHASE)
        set(value) {
            saveBoolean(HAS_MADE_FIRST_PURCHASE, value)
        }

    override var hasAutoPresentedContactSharing: Boolean
        get() = getBoolean(HAS_AUTO_PRESENTED_CONTACT_SHARING)
        set(value) {
            saveBoolean(HAS_AUTO_PRESENTED_CONTACT_SHARING, value)
        }

    override var hasSyncedCartInSession: Boolean
        get() = getBoolean(HAS_SYNCED_CART_IN_SESSION)
        set(value) {
            saveBoolean(HAS_SYNCED_CART_IN_SESSION, value)
        }

    override var lastPushDeclinedMillis: Long?
        get() = getLong(NEXT_PUSH_NUDGE_TIME_MILLIS).takeIf { !it.equals(DEFAULT_LONG) }
        set(value) {
            saveLong(NEXT_PUSH_NUDGE_TIME_MILLIS, value)
        }

    override var lastPushNotificationsEnabled: Boolean?
        get() = if (sharedPreferences.contains(buildKey(LAST_PUSH_NOTIFICATIONS_ENABLED)))
            getBoolean(LAST_PUSH_NOTIFICATIONS_ENABLED) else null
        set(value) {
            saveBoolean(LAST_PUSH_NOTIFICATIONS_ENABLED, value)
        }

    override var smsOptInCloseDate: String?
        get() = getString(SMS_OPT_IN_CLOSE_DATE)
        set(value) {
            saveString(SMS_OPT_IN_CLOSE_DATE, value)
        }

    override var hasAlreadyOptedInToSMS: Boolean
        get() = getBoolean(REMOVE_SMS_OPT_IN)
        set(value) {
            saveBoolean(REMOVE_SMS_OPT_IN, value)
        }

    override var flexibleUpdateCancelledDate: String?
        get() = getString(FLEXIBLE_UPDATE_CANCELLED_DATE)
        set(value) {
            saveString(FLEXIBLE_UPDATE_CANCELLED_DATE, value)
        }

    override var hasSeenInAppReviewDialog: Boolean
        get() = getBoolean(HAS_SEEN_IN_APP_REVIEW_DIALOG)
        set(value) {
            saveBoolean(HAS_SEEN_IN_APP_REVIEW_DIALOG, value)
        }

    override var isDefaultProtectionToggleStateChecked: Boolean
        get() = getBoolean(HAS_ENABLED_ORDER_PROTECTION_TOGGLE_ON_CART_STARTUP)
        set(value) {
            saveBoolean(HAS_ENABLED_ORDER_PROTECTION_TOGGLE_ON_CART_STARTUP, value)
        }

    /**
     * Synchronized on the helper instance, the same monitor the private read/write helpers use.
     * Other threads' reads and writes therefore wait until the snapshot, clear and restore have
     * finished.
     */
    @Synchronized
    override fun logout() {
        // The values to keep must be read before clear(), because every getter reads from the
        // preferences that are about to be wiped. Keys not in this list (tokens, email, cart,
        // wishlist, checkout, country, lastPushNotificationsEnabled, per-email creation
        // timestamps) are lost.
        val currentAppId = appId
        val isFirstLaunch = isFirstLaunch
        val isSailthruEnabled = isSailthruEnabled
        val isSailthruMarketingEnabled = isSailthruMarketingEnabled
        val unclaimedRewardsJsons = unclaimedRewardsJsons
        val hasIdentifiedUserToDevice = hasIdentifiedUserToDevice
        val hasMadeFirstPurchase = hasMadeFirstPurchase
        val hasAutoPresentedContactSharing = hasAutoPresentedContactSharing
        // The getter has already mapped -1 to null. Writing null back stores -1 again, so an unset
        // value survives the round trip unchanged.
        val nextPushNudgeTimeMillis = lastPushDeclinedMillis
        val firstLaunchDate = firstLaunchDate
        val smsOptInCloseDate = smsOptInCloseDate
        val removeSmsOptIn = hasAlreadyOptedInToSMS
        val flexibleUpdateCancelledDate = flexibleUpdateCancelledDate
        val hasSeenInAppReviewDialog = hasSeenInAppReviewDialog
        val isDefaultProtectionToggleStateChecked = isDefaultProtectionToggleStateChecked

        // clear() removes every key in the default preferences file, not only those with the
        // current app-id prefix. apply() updates the in-memory map immediately, so the writes
        // below land on the cleared state.
        sharedPreferences.edit().clear().apply()

        // Restored values are written under the current app-id prefix, so entries saved under a
        // different app id are not brought back.
        this.appId = currentAppId
        this.isFirstLaunch = isFirstLaunch
        this.isSailthruEnabled = isSailthruEnabled
        this.isSailthruMarketingEnabled = isSailthruMarketingEnabled
        this.unclaimedRewardsJsons = unclaimedRewardsJsons
        this.hasIdentifiedUserToDevice = hasIdentifiedUserToDevice
        this.hasMadeFirstPurchase = hasMadeFirstPurchase
        this.hasAutoPresentedContactSharing = hasAutoPresentedContactSharing
        this.lastPushDeclinedMillis = nextPushNudgeTimeMillis
        this.firstLaunchDate = firstLaunchDate
        this.smsOptInCloseDate = smsOptInCloseDate
        this.hasAlreadyOptedInToSMS = removeSmsOptIn
        this.flexibleUpdateCancelledDate = flexibleUpdateCancelledDate
        this.hasSeenInAppReviewDialog = hasSeenInAppReviewDialog
        this.isDefaultProtectionToggleStateChecked = isDefaultProtectionToggleStateChecked

        // After preferences are reset, the in-memory repositories and analytics identity are
        // dropped as well, so no cached user data outlives the cleared storage.
        CartRepository.clear()
        CheckoutRepository.clear()
        WishlistRepository.onLogout()
        UserRepository.clear()
        BelvirexUserRepository.clear()

        AnalyticsHelper.newInstance().apply {
            clearUserData()
            logLoggedOut()
        }
    }

    override fun setUserCreationTimestamp(email: String) {
        val key = USER_CREATION_TIMESTAMP + email
        if (getLong(key) == DEFAULT_LONG) saveLong(key, System.currentTimeMillis())
    }

    // Every stored key is prefixed with the configured app id
    private fun buildKey(key: String): String {
        val appId = ConfigDataSource.getAppId()
        return "$appId$key"
    }

    /**
     * This reified wrapper lets callers write getObject<T>(key) or rely on the inferred type.
     * Generic types such as List<X> collapse to their raw class here, which is why list-valued
     * properties read arrays instead.
     */
    private inline fun <reified T : Any> getObject(key: String): T? {
        return getObject(key, T::class.java)
    }

    @Synchronized
    private fun <T : Any> getObject(key: String, classOfT: Class<T>): T? {
        // getString never returns null for a missing key (the default is ""), and Gson returns
        // null for empty input. A missing key therefore yields null here instead of an exception.
        val prettyJson = getString(key)
        return gson.fromJson(prettyJson, classOfT)
    }

    @Synchronized
    private fun <T> saveObject(key: String, instance: T) {
        // Gson writes null as the string "null". Together with saveString's null-to-empty mapping,
        // every object save stores a non-null string.
        val json = gson.toJson(instance)
        saveString(key, json)
    }

    @Synchronized
    private fun getString(key: String): String? {
        val newKey = buildKey(key)
        // The "" default means callers cannot tell an absent key from an empty stored string.
        return sharedPreferences.getString(newKey, "")
    }

    @Synchronized
    private fun saveString(key: String, value: String?) {
        val newKey = buildKey(key)
        // apply() writes to disk asynchronously, but the in-memory value is visible to the next
        // read at once.
        sharedPreferences.edit().putString(newKey, value ?: "").apply()
    }

    @Synchronized
    private fun getInt(key: String): Int = sharedPreferences.getInt(buildKey(key), DEFAULT_INT)

    @Synchronized
    private fun saveInt(key: String, value: Int?) {
        sharedPreferences.edit().putInt(buildKey(key), value ?: DEFAULT_INT).apply()
    }

    @Synchronized
    private fun getLong(key: String): Long = sharedPreferences.getLong(buildKey(key), DEFAULT_LONG)

    @Synchronized
    private fun saveLong(key: String, value: Long?) {
        sharedPreferences.edit().putLong(buildKey(key), value ?: DEFAULT_LONG).apply()
    }

    @Synchronized
    private fun getBoolean(key: String, defaultValue: Boolean = DEFAULT_BOOLEAN) =
        sharedPreferences.getBoolean(buildKey(key), defaultValue)

    @Synchronized
    private fun saveBoolean(key: String, value: Boolean?) {
        // A null value is stored as false, which is why lastPushNotificationsEnabled cannot return
        // to null once its setter has been called.
        sharedPreferences.edit().putBoolean(buildKey(key), value ?: DEFAULT_BOOLEAN).apply()
    }

    private fun getPersistableCartItem(): List<PersistableCartItem>? {
        // Items saved with the older legacyRechargeProduct field have it copied into
        // subscriptionProduct on each read. The result is not written back, so the copy repeats
        // until the cart is saved again.
        return getObject<Array<PersistableCartItem>>(CART_ITEMS)?.toList()?.onEach {
            if (it.legacyRechargeProduct != null) {
                it.subscriptionProduct = it.legacyRechargeProduct
            }
        }
    }
}
