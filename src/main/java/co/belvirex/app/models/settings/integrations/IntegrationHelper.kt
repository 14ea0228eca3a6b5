/*
 * Turns the app's configured integration JSON objects into typed Integration objects and answers
 * lookups over them by name, by enabled flag or by Kotlin type. Each JSON entry's "name" member
 * picks the Gson target class, and unrecognized names fall back to the base Integration class.
 * Every lookup goes through getIntegrationsFromSettings, which re-reads BelvirexConfiguration and
 * re-parses the whole list on each call. Nothing is cached, so a lookup always sees the current
 * settings but pays for a full parse. Entries that fail to parse are dropped silently.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.TalkableIntegration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.models.settings.integrations.giftcard.AptosGiftCardIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltyLionIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySmileIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySwellIntegration
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.models.settings.integrations.okendo.OkendoIntegration
import co.belvirex.app.models.settings.integrations.orderTracking.OrderTrackingIntegration
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.models.settings.integrations.search.SearchSpringIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.models.settings.integrations.vendor.DynamicVendorLogosIntegration
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration
import co.belvirex.app.models.wishlist.swym.SwymIntegration
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import com.google.gson.Gson
import com.google.gson.JsonObject

object IntegrationHelper {
    /**
     * Holds the string values rather than the enum entries, so isUserIdentificationRequired can
     * compare them directly against each parsed Integration's name.
     */
    private val integrationsRequiringJWT = setOf(
        IntegrationValues.LOYALTY_LION.value,
        IntegrationValues.LOYALTY_SMILE_ENTERPRISE.value,
        IntegrationValues.LOYALTY_SWELL.value,
        IntegrationValues.RECHARGE.value,
        IntegrationValues.SWYM.value,
        IntegrationValues.TALKABLE.value,
    )

    /**
     * A missing member gives null through the safe call. A JSON null or an object value makes
     * asString throw, and the catch turns that into null too.
     */
    fun getIntegrationName(jsonIntegration: JsonObject): String? {
        return try {
            jsonIntegration.get("name")?.asString
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each branch catches any exception and returns null, so one malformed entry is dropped by the
     * caller's mapNotNull rather than aborting the whole list. A null or unlisted name is not
     * rejected. It goes to the else branch and is parsed as a plain Integration, so {"name":"x"}
     * with an unlisted x still shows up in lookups.
     */
    fun parseIntegrationByName(
        integrationName: String?,
        jsonIntegration: JsonObject,
        gson: Gson
    ): Integration? {
        return when (integrationName) {
            IntegrationValues.ALGOLIA.value ->
                try {
                    gson.fromJson(jsonIntegration, AlgoliaIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.APTOS_GIFT_CARD.value ->
                try {
                    gson.fromJson(jsonIntegration, AptosGiftCardIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.ATTENTIVE.value ->
                try {
                    gson.fromJson(jsonIntegration, AttentiveIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.DYNAMIC_VENDOR_LOGOS.value ->
                try {
                    gson.fromJson(jsonIntegration, DynamicVendorLogosIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.FAST_SIMON.value ->
                try {
                    gson.fromJson(jsonIntegration, FastSimonIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.LOYALTY_LION.value ->
                try {
                    gson.fromJson(jsonIntegration, LoyaltyLionIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.LOYALTY_SMILE_ENTERPRISE.value ->
                try {
                    gson.fromJson(jsonIntegration, LoyaltySmileIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.LOYALTY_SWELL.value ->
                try {
                    gson.fromJson(jsonIntegration, LoyaltySwellIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.MULTIPASS.value ->
                try {
                    gson.fromJson(jsonIntegration, MultipassIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.OKENDO.value ->
                try {
                    gson.fromJson(jsonIntegration, OkendoIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.PROMO_ENGINE.value ->
                try {
                    gson.fromJson(jsonIntegration, PromoEngineIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            // Two different names deserialize into the same class. A type-based lookup for
            // SailthruIntegration therefore cannot tell them apart and returns whichever enabled
            // one comes first in the settings list.
            IntegrationValues.SAILTHRU.value, IntegrationValues.SAILTHRU_MARKETING.value ->
                try {
                    gson.fromJson(jsonIntegration, SailthruIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.SEARCH_SPRING.value ->
                try {
                    gson.fromJson(jsonIntegration, SearchSpringIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.SPOT.value ->
                try {
                    gson.fromJson(jsonIntegration, SpotIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.STORE_LOCATOR.value ->
                try {
                    gson.fromJson(jsonIntegration, StoreLocatorIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.SWYM.value ->
                try {
                    gson.fromJson(jsonIntegration, SwymIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.SYTE.value ->
                try {
                    gson.fromJson(jsonIntegration, SyteIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.TALKABLE.value ->
                try {
                    gson.fromJson(jsonIntegration, TalkableIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.YOTPO_UGC.value ->
                try {
                    gson.fromJson(jsonIntegration, YotpoUGCIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.RECHARGE.value ->
                try {
                    gson.fromJson(jsonIntegration, RechargeIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.ORDER_TRACKING.value ->
                try {
                    gson.fromJson(jsonIntegration, OrderTrackingIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            IntegrationValues.ORDER_PROTECTION.value ->
                try {
                    gson.fromJson(jsonIntegration, OrderProtectionIntegration::class.java)
                } catch (e: Exception) {
                    null
                }

            else -> {
                // The fallback still yields an Integration, so callers can match unknown
                // integrations by name and enabled flag, though not by a specific subtype.
                try {
                    gson.fromJson(jsonIntegration, Integration::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    /**
     * This is a computed getter, not a stored list. Every access re-parses the settings, so two
     * calls in a row build two separate sets of objects.
     */
    private val integrations: List<Integration>
        get() {
            return getIntegrationsFromSettings()
        }

    /**
     * The enabled flag is ignored here. If several entries share a name, find returns the first
     * one in settings order, and it returns null when none matches or the settings are absent.
     */
    fun getIntegration(integration: IntegrationValues): Integration? =
        integrations.find {
            it.name == integration.value
        }

    /**
     * Both conditions are checked per element, so a disabled entry earlier in the list does not
     * hide a later enabled entry with the same name.
     */
    fun getIntegrationIfEnabled(integration: IntegrationValues): Integration? =
        integrations.find {
            it.name == integration.value && it.enabled
        }

    /**
     * The function has to be reified for the `is T` check to work at runtime. Because it is public
     * and inline, it cannot touch the private integrations property and calls
     * getIntegrationsFromSettings directly. The `is T` check also matches subclasses, so T =
     * Integration returns the first enabled entry of any kind.
     */
    inline fun <reified T : Integration> getIntegrationByTypeIfEnabled(): T? {
        return getIntegrationsFromSettings().find { it is T && it.enabled } as? T
    }


    /**
     * The result is true as soon as any enabled entry has a name in integrationsRequiringJWT. It
     * is false for an empty list, which is also what absent settings produce. For example, an
     * enabled SWYM entry gives true, but the same entry disabled gives false.
     */
    fun isUserIdentificationRequired() = integrations.any {
        it.enabled && it.name in integrationsRequiringJWT
    }


    /**
     * Each entry's name is read first and then passed in to choose the target class, and entries
     * that parse to null are removed by mapNotNull. A new Gson instance is created for every
     * element.
     */
    fun getIntegrationsFromSettings(): List<Integration> {
        val app = BelvirexConfiguration.app
        val settings = app?.settings
        val jsonIntegrations = settings?.integrationsJsons

        // If the app, its settings or the integration JSON list is null, the result is an empty
        // list rather than an exception. All lookups then return null or false.
        return if (app != null && settings != null && jsonIntegrations != null) {
            jsonIntegrations.mapNotNull { json ->
                val nameInt = getIntegrationName(json)
                parseIntegrationByName(nameInt, json, Gson())
            }
        } else {
            emptyList()
        }
    }
}
