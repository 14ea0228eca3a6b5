package co.belvirex.app.models.settings.integrations.yotpo

import co.belvirex.commondomain.integrations.Integration

/**
 * Settings of the Yotpo UGC integration; read for its name, enabled flag and key.
 */
class YotpoUGCIntegration : Integration()
