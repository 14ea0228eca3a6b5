package co.belvirex.app.utils.repositories.smsoptin

/**
 * The SMS opt-in as the app's settings describe it.
 */
interface SmsOptInRepositoryInterface {

    val isEnabled: Boolean

    /**
     * The fewest whole days between two automatic SMS opt-in pop-ups; null when none is set.
     */
    val frequency: Int?
}
