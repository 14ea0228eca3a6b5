/*
 * Offers two read-only switches that screens check before offering or opening the referral
 * feature.
 */
package co.belvirex.app.utils.repositories.referral

interface ReferralRepositoryInterface {

    /**
     * Whether the shop runs a referral programme.
     */
    val isEnabled: Boolean

    /**
     * Whether the referral screen opens by itself (after a purchase or a later launch).
     */
    val isAutoPresentEnabled: Boolean
}
