/*
 * Exposes the SMS opt-in integration from the settings, looked up afresh on each read; it counts
 * as enabled exactly when that lookup returns an integration, and its frequency is null otherwise.
 */
package co.belvirex.app.smsoptin.data

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface

/**
 * The SMS opt-in of the settings' Attentive integration.
 */
object SmsOptInRepository : SmsOptInRepositoryInterface {

    override val isEnabled: Boolean
        get() = getSmsOptInDetails() != null

    override val frequency: Int?
        get() = getSmsOptInDetails()?.frequency

    override fun getSmsOptInDetails(): AttentiveIntegration? = IntegrationHelper.getIntegrationByTypeIfEnabled()
}
