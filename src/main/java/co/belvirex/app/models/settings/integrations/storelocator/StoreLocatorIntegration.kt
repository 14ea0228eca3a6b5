package co.belvirex.app.models.settings.integrations.storelocator

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the store locator integration; read for its name and enabled flag.
 */
class StoreLocatorIntegration : Integration()
