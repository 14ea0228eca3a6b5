package co.belvirex.app.models.wishlist.swym

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Swym wishlist integration; read for its name and enabled flag.
 */
class SwymIntegration : Integration()
