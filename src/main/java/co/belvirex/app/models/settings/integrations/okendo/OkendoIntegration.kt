package co.belvirex.app.models.settings.integrations.okendo

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Okendo reviews integration; read for its name, enabled flag and key.
 */
class OkendoIntegration : Integration()
