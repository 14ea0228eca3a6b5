package co.belvirex.app.models.settings.integrations.vendor

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the dynamic vendor logos integration; read for its name and enabled flag.
 */
class DynamicVendorLogosIntegration : Integration()
