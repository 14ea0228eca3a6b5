package co.belvirex.app.models.settings.integrations.orderprotection

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the order protection integration; read for its name and enabled flag.
 */
class OrderProtectionIntegration : Integration()
