/*
 * Groups the switch, the spacing between pop-ups and the page settings that decide whether and how
 * often the SMS opt-in screen appears.
 */
package co.belvirex.app.utils.repositories.smsoptin

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration

/**
 * The SMS opt-in as the app's settings describe it.
 */
interface SmsOptInRepositoryInterface {

    val isEnabled: Boolean

    /**
     * The fewest whole days between two automatic SMS opt-in pop-ups; null when none is set.
     */
    val frequency: Int?

    /**
     * The opt-in page's settings; null when the opt-in is off.
     */
    fun getSmsOptInDetails(): AttentiveIntegration?
}
