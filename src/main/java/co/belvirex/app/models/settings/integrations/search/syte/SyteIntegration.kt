package co.belvirex.app.models.settings.integrations.search.syte

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Syte visual search integration; read for its name, enabled flag and key.
 */
class SyteIntegration : Integration()
