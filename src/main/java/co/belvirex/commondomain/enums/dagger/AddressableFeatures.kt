/*
 * Pairs each feature with the fully qualified class name of its nested Provider class.
 * getDynamicFeaturePath hands that name back as a plain string, so each entry must match the
 * provider's binary class name exactly.
 */
package co.belvirex.commondomain.enums.dagger

enum class AddressableFeatures(private val className: String) {
    /**
     * The escaped dollar stops Kotlin from reading $Provider as a string template, so the text
     * keeps the literal `Outer$Provider` form of a nested class name.
     */
    ACCOUNT_FEATURE(className = "co.belvirex.app.account.modules.AccountFeatureImpl\$Provider"),
    COLLECTION_LIST_FEATURE(className = "co.belvirex.app.collectionlist.CollectionListFeatureImpl\$Provider"),
    CART_FEATURE("co.belvirex.app.cart.CartFeatureImpl\$Provider"),
    DASHBOARD_FEATURE(className = "co.belvirex.app.dashboard.DashboardFeatureImpl\$Provider"),
    LOYALTY_FEATURE(className = "co.belvirex.app.loyalty.modules.LoyaltyFeatureImpl\$Provider"),
    ORDER_FEATURE(className = "co.belvirex.app.order.OrderFeatureImpl\$Provider"),
    NOTIFICATIONS_FEATURE(className = "co.belvirex.app.notifications.modules.NotificationsFeatureImpl\$Provider"),
    REFERRAL_FEATURE(className = "co.belvirex.app.referral.ReferralFeatureImpl\$Provider"),
    SEARCH_FEATURE(className = "co.belvirex.app.search.modules.search.SearchFeatureImpl\$Provider"),
    SMS_OPT_IN_FEATURE(className = "co.belvirex.app.smsoptin.SmsOptInFeatureImpl\$Provider"),
    STORE_LOCATOR_FEATURE(className = "co.belvirex.app.storeLocator.modules.StoreLocatorFeatureImpl\$Provider"),
    UGC_FEATURE(className = "co.belvirex.app.ugc.UGCFeatureImpl\$Provider")
    ;

    fun getDynamicFeaturePath() = className
}
