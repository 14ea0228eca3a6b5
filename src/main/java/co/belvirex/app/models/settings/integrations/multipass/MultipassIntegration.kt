/*
 * Holds Multipass login settings read by Gson: endpoint URLs, an HTTP method, headers and a map
 * that names the form field for each credential. The URL helpers split authUrl into a
 * scheme-and-host base and a path without its leading slash. The field helpers look up fixed keys
 * in credentialMapping. isAuthConfigured decides whether login can be used, and
 * isAccountCreationConfigured reuses it and adds the two name fields.
 */
package co.belvirex.app.models.settings.integrations.multipass

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.utilities.Logger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.ktor.http.Url
import io.ktor.http.fullPath
import java.io.IOException

/**
 * A class representing the Multipass configuration for an Integration.
 *
 * @property authHeaders A map of authentication headers.
 * @property type The type of the integration.
 * @property authUrl The authentication URL.
 * @property newUserUrl The URL for creating a new user.
 * @property method The HTTP method used.
 * @property credentialMapping A map of credential mappings.
 */
data class MultipassIntegration(

    @SerializedName("authHeaders")
    @Expose
    val authHeaders: Map<String, String>? = null,

    @SerializedName("type")
    @Expose
    val type: String? = null,

    @SerializedName("authUrl")
    @Expose
    val authUrl: String? = null,

    @SerializedName("newUserUrl")
    @Expose
    val newUserUrl: String? = null,

    @SerializedName("method")
    @Expose
    val method: String? = null,

    @SerializedName("credentialMapping")
    @Expose
    val credentialMapping: Map<String, String>? = null

) : Integration() {

    /**
     * Keeps only the protocol name and the host, so any port, path or query in authUrl is dropped.
     * The trailing slash lets the slash-free result of path() be appended directly.
     */
    fun baseUrl(): String? {
        return authUrl?.let {
            val url = Url(it)
            "${url.protocol.name}://${url.host}/"
        }
    }

    @Throws(IOException::class)
    fun path(): String? {
        // Ktor's fullPath includes the query string, so a path of /account/login?next=1 becomes
        // account/login?next=1.
        return authUrl?.let { Url(it).fullPath.removePrefix("/") }
    }

    @Throws(IOException::class)
    fun newUserPath(): String? {
        // Trimmed the same way as path(); no base URL is derived from newUserUrl itself.
        return newUserUrl?.let { Url(it).fullPath.removePrefix("/") }
    }

    /**
     * Returns the form field name for that credential, or null when the mapping is absent or lacks
     * the key.
     */
    fun userNameField(): String? {
        return credentialMapping?.get(usernameFieldKey)
    }

    fun passwordField(): String? {
        return credentialMapping?.get(passwordFieldKey)
    }

    fun firstNameField(): String? {
        return credentialMapping?.get(firstNameFieldKey)
    }

    fun lastNameField(): String? {
        return credentialMapping?.get(lastNameFieldKey)
    }

    /**
     * The match is exact and case-sensitive, so "post" or a null method gives false.
     */
    fun isPost(): Boolean {
        return method == "POST"
    }

    fun isAuthConfigured(): Boolean {
        // type must be exactly merchant-idp, and both the username and password keys must map to
        // non-empty field names; headers and method are not checked.
        val isSupported =
            (authUrl.orEmpty().isNotEmpty()
            && type == merchantIdpType
            && userNameField().orEmpty().isNotEmpty()
            && passwordField().orEmpty().isNotEmpty())

        if (!isSupported) {
            with(Logger) {
                logWarning(
                    TAG,
                    "Multipass configuration is incomplete and should not be enabled"
                )
            }
        }
        return isSupported
    }

    fun isAccountCreationConfigured(): Boolean {

        // When the auth check fails, isAuthConfigured has already logged its own warning and the
        // name checks are skipped, so that case logs two warnings.
        val isSupported = isAuthConfigured()
                && firstNameField().orEmpty().isNotEmpty()
                && lastNameField().orEmpty().isNotEmpty()

        if (!isSupported) {
            with(Logger) {
                logWarning(
                    TAG,
                    "Multipass account creation configuration is incomplete and should not be enabled"
                )
            }
        }

        return isSupported
    }

    companion object {

        // integration type required for Multipass auth
        private const val merchantIdpType = "merchant-idp"

        // keys for mapping of form fields
        private const val usernameFieldKey = "usernameField"
        private const val passwordFieldKey = "passwordField"
        private const val firstNameFieldKey = "firstNameField"
        /**
         * The map key is spelled lastnameField, so the mapping must use exactly that spelling.
         */
        private const val lastNameFieldKey = "lastnameField"
    }
}
