/*
 * Tests IntegrationHelper's lookups over the integration JSON held in the global
 * BelvirexConfiguration.app settings. useIntegrations replaces that global with an App whose
 * settings hold the parsed entries, and @After resets it to null so no test sees another test's
 * integrations. The tests cover typed lookup and lookup by key, the enabled filter, and the link
 * between Talkable and user identification. They also check that one entry can fail to parse
 * without affecting the others.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.TalkableIntegration
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.commondomain.app.App
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.settings.Settings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntegrationHelperTest {

    private fun useIntegrations(vararg json: String) {
        // Each string must parse to a JSON object, or the cast throws.
        val integrations = json.map { JsonParser.parseString(it) as JsonObject }
        BelvirexConfiguration.app = App(settings = Settings(integrationsJsons = integrations))
    }

    @After
    fun clearSettings() {
        BelvirexConfiguration.app = null
    }

    @Test
    fun anEnabledIntegrationIsFoundWithItsSettingsAndADisabledOrAbsentOneIsNot() {
        useIntegrations(
            """{"name":"talkable-v2","enabled":false,"shareMessage":"Hi"}""",
            """{"name":"attentive","enabled":true,"pageTitle":"Texts",
                "supportedCountries":[{"optInPhoneNumber":"+15550100","termsUrl":"https://t.example"}]}"""
        )

        // The typed lookup returns the subclass chosen by the entry's name, with that subclass's
        // own fields filled in.
        val attentive = IntegrationHelper.getIntegrationByTypeIfEnabled<AttentiveIntegration>()!!
        assertEquals("Texts", attentive.pageTitle)
        assertEquals("+15550100", attentive.supportedCountries.single().optInPhoneNumber)

        // The disabled Talkable entry is listed but never handed out as enabled.
        assertNull(IntegrationHelper.getIntegrationByTypeIfEnabled<TalkableIntegration>())
        // The enabled-only lookup by key also skips the disabled entry, while the unfiltered
        // getIntegration still returns it along with its settings.
        assertNull(IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.TALKABLE))
        assertEquals("Hi", (IntegrationHelper.getIntegration(IntegrationValues.TALKABLE) as TalkableIntegration).shareMessage)
        // A key with no matching entry gives null.
        assertNull(IntegrationHelper.getIntegration(IntegrationValues.SWYM))
        // The only Talkable entry is disabled, so identification is not required; enabling it in
        // the next step makes it required.
        assertFalse(IntegrationHelper.isUserIdentificationRequired())

        useIntegrations("""{"name":"talkable-v2","enabled":true}""")
        assertTrue(IntegrationHelper.isUserIdentificationRequired())

        BelvirexConfiguration.app = null
        // With no app configured, the integration list is empty rather than an error.
        assertTrue(IntegrationHelper.getIntegrationsFromSettings().isEmpty())
    }

    @Test
    fun entriesParseByNameAndAMalformedOneIsDroppedAlone() {
        useIntegrations(
            """{"name":"attentive","enabled":true,"supportedCountries":"not a list"}""",
            """{"name":"sailthru-marketing","enabled":true}""",
            """{"name":"heap","enabled":true,"key":"k1"}"""
        )

        // The attentive entry, whose supportedCountries is a string rather than a list, is
        // dropped, and the remaining entries keep their order.
        val integrations = IntegrationHelper.getIntegrationsFromSettings()

        assertEquals(listOf("sailthru-marketing", "heap"), integrations.map { it.name })
        assertTrue(integrations[0] is SailthruIntegration)
        // A name with no dedicated subclass, such as heap, is read as the base Integration and can
        // still be found by key with its settings.
        assertEquals(Integration::class.java, integrations[1].javaClass)
        assertEquals("k1", IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.HEAP)?.key)
    }
}
