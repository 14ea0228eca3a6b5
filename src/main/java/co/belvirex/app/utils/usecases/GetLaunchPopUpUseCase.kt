/*
 * Picks at most one pop-up to show at app launch, trying the options in priority order: an
 * abandoned checkout or cart dialog, then the push-notification permission prompt, then contact
 * sharing, then SMS opt-in. invoke() is the entry point, and each private check reads stored
 * preferences and remote configuration to decide its case. Some checks also write state (the SMS
 * close date in preferences, and the in-memory push flag), so a second call on the same instance
 * can give a different answer.
 */
package co.belvirex.app.utils.usecases

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.utils.helpers.ContactSharingAutoPresentHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.AbandonedDestination
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepository
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepositoryInterface
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepository
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue
import co.belvirex.utilities.helpers.TimeHelper
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDateTime

/**
 * Every dependency except the permission and its checker has a default taken from the application
 * instance or from global objects.
 */
class GetLaunchPopUpUseCase(
    private val notificationPermission: Permission?,
    private val permissionChecker: PermissionCheckerWrapper,
    private val contactSharingAutoPresentHelper: ContactSharingAutoPresentHelperInterface = BelvirexBaseApplication.instance.referralFeature.contactSharingAutoPresentHelper,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val smsOptInRepository: SmsOptInRepositoryInterface = BelvirexBaseApplication.instance.smsOptInFeature.smsOptInRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val abandonedCheckoutRepository: AbandonedCheckoutRepositoryInterface = AbandonedCheckoutRepository(),
    private val abandonedCartRepository: AbandonedCartRepositoryInterface = AbandonedCartRepository(),
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: LogInterface = Logger
) {

    /**
     * Set once the push prompt has been chosen, so this instance never offers it again; it is not
     * stored, so a new instance starts at false.
     */
    private var displayedPushNotificationDialog = false
    /**
     * Read once at construction; a missing configuration at any level counts as disabled.
     */
    private val pushReOptInEnabled = belvirexConfiguration.app
        ?.settings
        ?.themeOptions
        ?.shouldDisplayPushReOptIn.orFalse()

    suspend operator fun invoke(): LaunchPopUp? {
        // An abandoned dialog beats everything else; the when runs only if buildAbandonedData
        // yields null, and its branches are tried from top to bottom.
        return buildAbandonedData()?.let { LaunchPopUp.Abandoned(it) }
            ?: when {
                shouldShowPushEngagementDialog() -> {
                    displayedPushNotificationDialog = true
                    LaunchPopUp.PushNotificationPermission(getPushNotificationPermissionTitleText())
                }
                shouldShowContactSharing() -> {
                    // If SMS opt-in was also due, its close date is reset to now, so the SMS
                    // interval is counted again from this launch.
                    if (shouldAutoPresentSmsOptIn()) {
                        preferencesHelper.smsOptInCloseDate = LocalDateTime().toString()
                    }
                    LaunchPopUp.ContactSharing
                }
                shouldAutoPresentSmsOptIn() -> LaunchPopUp.SmsOptIn
                else -> null
            }
    }

    private suspend fun buildAbandonedData(): AbandonedDialogData? {
        // Checkout comes first: when it is enabled, a failed checkout fetch returns null without
        // falling back to the cart.
        return when {
            abandonedCheckoutRepository.isEnabled() -> buildAbandonedCheckoutDialogData()
            abandonedCartRepository.isEnabled -> buildAbandonedCartDialogData()
            else -> null
        }
    }

    /**
     * Any exception from the fetch is logged and turned into null, so a failure just means no
     * abandoned dialog; a successful result is split into images and payment type.
     */
    private suspend fun buildAbandonedCheckoutDialogData(): AbandonedDialogData? {
        (try {
            abandonedCheckoutRepository.fetchAbandonedCheckout()
        } catch (e: Exception) {
            logger.logError(TAG, "Error fetching abandoned checkout", e)
            return null
        }).let { (checkoutImages, paymentType) ->
            return AbandonedDialogData(
                titleRes = R.string.main_abandoned_checkout_title,
                buttonTextRes = R.string.main_abandoned_checkout_finish,
                productImageUrls = checkoutImages,
                destination = AbandonedDestination.CHECKOUT,
                paymentType = paymentType
            )
        }
    }

    private fun buildAbandonedCartDialogData(): AbandonedDialogData? {
        val cartProductImages = abandonedCartRepository.getCartProductImages()
        // An enabled but empty cart gives null, so no cart dialog is shown.
        return if (cartProductImages.isNotEmpty()) {
            AbandonedDialogData(
                titleRes = R.string.main_abandoned_cart_title,
                buttonTextRes = R.string.common_view_cart,
                productImageUrls = cartProductImages,
                destination = AbandonedDestination.CART
            )
        } else {
            null
        }
    }

    /**
     * A blank or missing configured message falls back to the bundled string resource.
     */
    fun getPushNotificationPermissionTitleText(): String {
        return belvirexConfiguration.app
            ?.settings
            ?.themeOptions
            ?.notificationMessage
            ?.takeIf { it.isNotBlank() }
            ?: resourceRepository.getString(R.string.notifications_opt_in_text)
    }

    private fun shouldShowContactSharing(): Boolean {
        return contactSharingAutoPresentHelper.shouldAutoPresentContactSharing(
            didLaunchPreviously = !preferencesHelper.isFirstLaunch
        )
    }

    private fun shouldShowPushEngagementDialog(): Boolean {
        if (displayedPushNotificationDialog) return false
        // A null permission, or one that is already granted, means no prompt.
        return if (notificationPermission?.let { permissionChecker.isPermissionAllowed(it) }.orTrue()) {
            false
        } else {
            // Example: a decline stored 50 days ago is at or before daysAgo(45), so the prompt
            // returns only if re-opt-in is enabled; a decline 10 days ago keeps it hidden; no
            // stored decline always shows it.
            val lastPushDeclinedMillis = preferencesHelper.lastPushDeclinedMillis
            val didDeclinePush = lastPushDeclinedMillis
                ?.let { it <= TimeHelper.daysAgo(PUSH_RE_OPT_IN_INTERVAL_DAYS) }
                .orTrue()
            preferencesHelper.lastPushDeclinedMillis == null || (pushReOptInEnabled && didDeclinePush)
        }
    }

    private fun shouldAutoPresentSmsOptIn(): Boolean {
        if (!smsOptInRepository.isEnabled) return false
        if (preferencesHelper.hasAlreadyOptedInToSMS) return false
        if (preferencesHelper.isFirstLaunch) return false

        val currentDate = LocalDateTime().toString()
        // The interval starts from the last close date, else the first launch date, else now;
        // starting from now gives 0 days and so false.
        val previousStartDate = preferencesHelper.smsOptInCloseDate?.takeIf {
            it.isNotEmpty()
        } ?: preferencesHelper.firstLaunchDate?.takeIf { it.isNotEmpty() }
        ?: currentDate

        // Example: first launch on the 1st and today the 10th gives 9 days, which passes a
        // frequency of 7 but not a frequency of 9, because the comparison is strict; a null
        // frequency always gives false.
        val daysBetween = Days.daysBetween(
            DateTime.parse(previousStartDate),
            DateTime.parse(currentDate)
        ).days

        val minInterval = smsOptInRepository.frequency
        return minInterval != null && daysBetween > minInterval
    }

    companion object {
        /**
         * Days a declined push prompt waits before re-opt-in may show it again.
         */
        private const val PUSH_RE_OPT_IN_INTERVAL_DAYS = 45
    }
}
