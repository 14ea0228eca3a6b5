/*
 * Parses MultipassIntegration from settings JSON using a Gson that reads only @Expose fields, then
 * checks which of its configuration checks pass. A merchant-idp entry with an auth URL counts as
 * auth-configured even when it is not enabled.
 */
package co.belvirex.app.models.settings.integrations.multipass

import com.google.gson.GsonBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultipassIntegrationTest {

    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    private fun parse(json: String) = gson.fromJson(json, MultipassIntegration::class.java)

    @Test
    fun anIncompleteEntryIsNotConfigured() {
        // Switched off by default; "lastNameField" is not the key that the last name is read from.
        val integration = parse(
            """{"name": "multipass", "type": "merchant-idp", "authUrl": "https://idp.example.com/login",
               "method": "post", "credentialMapping": {"usernameField": "email", "passwordField": "pass",
               "firstNameField": "first", "lastNameField": "last"}}"""
        )

        assertFalse(integration.enabled)
        assertFalse(integration.isPost())
        assertTrue(integration.isAuthConfigured())
        assertFalse(integration.isAccountCreationConfigured())
        // With a type other than merchant-idp, the entry is not auth-configured even though it has
        // an auth URL.
        assertFalse(parse("""{"type": "other", "authUrl": "https://idp.example.com/login"}""").isAuthConfigured())
    }
}
