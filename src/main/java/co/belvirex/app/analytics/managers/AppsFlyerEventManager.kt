/*
 * Passes app events and the signed-in customer's id to the AppsFlyer SDK singleton. setup has to
 * run first, because it stores the context that trackEvent hands to every logEvent call. The user
 * id and currency calls go straight to the SDK and need no context.
 */
package co.belvirex.app.analytics.managers

import android.content.Context

import co.belvirex.app.analytics.enums.AnalyticsEvents

import com.appsflyer.AppsFlyerLib

/**
 * Sends the events to AppsFlyer. The SDK itself is started by the deep link helper; this manager
 * keeps the context it is set up with, because AppsFlyer logs each event against a context.
 */
class AppsFlyerEventManager : AnalyticsManagerInterface {

    /**
     * Null until setup runs; trackEvent reads it on every event.
     */
    private var context: Context? = null

    override fun setup(
        callerContext: Context,
        appId: String,
        appLauncherSourceType: String?,
        belvirexDeveloperVersion: String,
        gitCommitHash: String,
        lastPushNotificationsEnabled: Boolean?,
        currentPushNotificationsEnabled: Boolean,
        registrationToken: String?
    ) {
        // The application context is kept so that the stored reference does not tie the manager to
        // the lifetime of the calling activity or service.
        context = callerContext.applicationContext
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // Only the Shopify id becomes the AppsFlyer customer user id; the email is not passed on.
        AppsFlyerLib.getInstance().setCustomerUserId(shopifyUserId)
    }

    override fun clearUserData() {
        // Setting null stops later events from being linked to the previous customer.
        AppsFlyerLib.getInstance().setCustomerUserId(null)
    }

    override fun setShopCurrency(currencyCode: String) {
        AppsFlyerLib.getInstance().setCurrencyCode(currencyCode)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        // Events logged before setup have no context to go with and are dropped.
        context?.let {
            AppsFlyerLib.getInstance().logEvent(it, event.title, parameters)
        }
    }
}
