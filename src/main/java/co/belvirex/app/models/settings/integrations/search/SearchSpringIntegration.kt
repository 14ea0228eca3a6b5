package co.belvirex.app.models.settings.integrations.search

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the SearchSpring search integration; read for its name and enabled flag.
 */
class SearchSpringIntegration : Integration()
