/*
 * Picks the referral source from settings, a TalkableDataSource when Talkable is enabled or none
 * otherwise, and caches it so offer details, link fetching and the auto-present flag all go
 * through it.
 */
package co.belvirex.app.referral.data

import co.belvirex.app.referral.data.integrations.TalkableDataSource
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.datamodel.models.referral.ReferralOfferDetails
import co.belvirex.utilities.extensions.kotlin.orFalse

object ReferralRepository : ReferralRepositoryInterface {
    /**
     * Read from the current settings on each use.
     */
    private val isTalkableEnabled get() = TalkableDataSource().isEnabled
    private var dataSource: ReferralDataSource? = null

    /**
     * Builds the source on first use and caches it; a null result is not kept, so each access
     * retries until Talkable becomes enabled.
     */
    private val currentReferralDataSource
        get() = dataSource ?: setDataSource().also { dataSource = it }

    override val isEnabled: Boolean
        get() = isTalkableEnabled

    override val isAutoPresentEnabled
        get() = currentReferralDataSource?.isAutoPresentEnabled.orFalse()

    /**
     * Call after settings change, since the cached source keeps values read at its construction
     * while isEnabled follows settings live.
     */
    fun resetDataSource() {
        dataSource = setDataSource()
    }

    private fun setDataSource(): ReferralDataSource? = if (isTalkableEnabled) TalkableDataSource() else null

    fun getOfferDetails(): ReferralOfferDetails? = currentReferralDataSource?.offerDetails

    suspend fun getReferralLink(email: String?): String? = currentReferralDataSource?.getReferralLink(email)
}
