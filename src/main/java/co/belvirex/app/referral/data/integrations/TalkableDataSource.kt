/*
 * Supplies referral data from the Talkable integration in the app settings: offer details and the
 * two flags come from that settings entry, while the referral link is fetched from the Parse
 * server through a Retrofit ReferralService. Settings are re-scanned on every read of
 * talkableIntegration, but isEnabled and isAutoPresentEnabled are captured once when an instance
 * is built. Failures are logged and rethrown as AsyncException subtypes carrying a localized
 * message.
 */
package co.belvirex.app.referral.data.integrations

import co.belvirex.app.R
import co.belvirex.app.models.settings.TalkableIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.referral.data.ReferralDataSource
import co.belvirex.app.referral.data.ReferralService
import co.belvirex.app.referral.data.models.ReferralRequest
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.referral.ReferralOfferDetails
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.orFalse
import retrofit2.create

class TalkableDataSource(
    private val logger: LogInterface = Logger,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository,
    private val belvirexUserRepository: BelvirexUserRepository = BelvirexUserRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : ReferralDataSource {

    // First enabled Talkable integration from the settings, if any
    private val talkableIntegration get() = IntegrationHelper.getIntegrationsFromSettings().firstOrNull { settingsIntegration ->
        settingsIntegration is TalkableIntegration && settingsIntegration.enabled
    } as? TalkableIntegration

    /**
     * Evaluated once at construction, so a later settings change is seen only by a new instance;
     * with no enabled entry the null goes to orFalse.
     */
    override val isEnabled = talkableIntegration?.enabled.orFalse()

    /**
     * A construction-time snapshot like isEnabled, so it does not follow later settings changes.
     */
    override val isAutoPresentEnabled = talkableIntegration?.autoPresent.orFalse()

    override val offerDetails
            get() = try {
                // Each field re-reads settings through talkableIntegration, so with no enabled
                // entry every field is simply null rather than an exception being thrown.
                ReferralOfferDetails(
                    customImage = talkableIntegration?.customImage,
                    onboardingText = talkableIntegration?.onboardingText,
                    shareMessage = talkableIntegration?.shareMessage,
                    shareIntent = talkableIntegration?.shareIntent
                )
            } catch (e: Exception) {
                logger.logError(Logger.getTAG(this), e.message, e)
                // Callers see any failure here as NullDataException with the generic error string,
                // after the original exception is logged.
                throw AsyncException.NullDataException(resourceRepository.getString(R.string.generic_error))
            }

    override suspend fun getReferralLink(email: String?): String? { return try {
        val userToken = belvirexUserRepository.getAuthToken()
        // A request goes out when at least one identifier exists: a null token with an email given
        // proceeds, while an empty token with a null email returns null without a network call.
        if (userToken.isNullOrEmpty() && email.isNullOrEmpty()) return null

        // The Authorization header falls back to an empty string when the token is null, so an
        // email-only request still sends the header after the Parse app id and mobile update
        // headers.
        retrofitHelper.createClient(
            baseUrl = ConfigDataSource.getParseServer(),
            headers = listOf("X-Parse-Application-Id" to ConfigDataSource.getParseApplicationId()) + BelvirexConstants.mobileUpdateHeaders + listOf("Authorization" to (userToken ?: "")),
        ).create<ReferralService>()?.run {
            val response = fetchReferralData(
                ReferralRequest(
                    integrationType = IntegrationValues.TALKABLE.value,
                    appId = appSwitchRepository.currentAppId,
                    email = email
                )
            )
            // Null when the service call gives no response or the response carries no link.
            response?.referralLink
        }
    } catch (e: Exception) {
        logger.logError(Logger.getTAG(this), e.message, e)
        // Exceptions from the token lookup, client setup or the call itself are logged, then
        // surfaced as FetchFailedException with the referral error string; the early null return
        // is not an exception path.
        throw AsyncException.FetchFailedException(resourceRepository.getString(R.string.error_could_not_fetch_referral_data))
    } }
}
