package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Smile (enterprise) loyalty integration; read for its name and enabled flag.
 */
class LoyaltySmileIntegration : Integration()
