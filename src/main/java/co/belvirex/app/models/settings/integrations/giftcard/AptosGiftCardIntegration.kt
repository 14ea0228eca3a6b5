package co.belvirex.app.models.settings.integrations.giftcard

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Aptos gift card integration; read for its name and enabled flag.
 */
class AptosGiftCardIntegration : Integration()
