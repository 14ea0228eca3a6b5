/*
 * Sends chosen analytics events to a remote endpoint, using the API url and key given to the
 * constructor, and registers back-in-stock subscriptions. Only events in a fixed allow list are
 * sent; each one is built into a request with the key, event title, customer properties and
 * account parameters, turned into JSON, Base64-encoded and posted through a new Retrofit client.
 * Customer properties are set only by setupLoggedInUser, so events sent before that call carry
 * null properties.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import co.belvirex.app.models.klaviyo.CustomerProperties
import co.belvirex.app.models.klaviyo.LogEventKlaviyoRequest
import co.belvirex.app.utils.apiservices.KlaviyoService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonandroid.extensions.strings.asBase64

import com.google.gson.Gson

class KlaviyoManager(
    private val apiUrl: String,
    private val key: String
) : AnalyticsManagerInterface {

    /**
     * Holds only the email, replaced on each setupLoggedInUser call.
     */
    private var customerProperties: CustomerProperties? = null

    /**
     * Allow list: trackEvent drops every other event, so LOGGED_IN is the only one sent.
     */
    private val events: List<AnalyticsEvents> = listOf(
        AnalyticsEvents.LOGGED_IN
    )

    /**
     * Built on first use, so a manager that never sends an event never creates it.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy {
        createAnalyticsPropertyProvider()
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        // Create user attr
        customerProperties = CustomerProperties(userEmail)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        if (!events.contains(event)) return

        val eventKlaviyoRequest = LogEventKlaviyoRequest(
            apiKey = key,
            event = event.title,
            customerProperties = customerProperties,
            properties = analyticsPropertyProvider.buildAccountParams(parameters.asMapOfStrings())
        )

        // The serialised request is Base64-encoded and sent as the only argument to logEvent, on a
        // client built anew for every event.
        Gson().toJson(eventKlaviyoRequest, LogEventKlaviyoRequest::class.java)
            .asBase64()
            .let { dataString ->
                val service = RetrofitHelper.createClient(apiUrl, null, "X-Authorization")
                    .create(KlaviyoService::class.java)

                service.logEvent(dataString).runService()
            }
    }

    override fun subscribeToBackInStock(variantId: String) {
        // Does nothing when no user email is stored, so anonymous users cannot subscribe.
        UserRepository.userEmail?.let { userEmail ->
            RetrofitHelper.createClient("https://a.klaviyo.com/api/", null, "X-Authorization")
                .create(KlaviyoService::class.java).subscribeToBIS(key, userEmail, variantId, "shopify").runService()
        }
    }
}
