package co.belvirex.app.models.sailthru

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Sailthru integrations (both the v2 and the marketing entry parse into it); read for name, enabled flag and key.
 */
class SailthruIntegration : Integration()
