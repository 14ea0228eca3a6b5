/*
 * Lists the pop-ups that the main screen may open at launch as a closed set, so a when over them
 * has to handle every case.
 */
package co.belvirex.app.models.dashboard.sealeds

import co.belvirex.app.utils.pokos.AbandonedDialogData

/**
 * The one pop-up that the main screen shows at launch, if any.
 */
sealed class LaunchPopUp {

    /**
     * The abandoned checkout or cart dialog.
     */
    data class Abandoned(val data: AbandonedDialogData) : LaunchPopUp()

    /**
     * Asks for the push notification permission under [title].
     */
    data class PushNotificationPermission(val title: String) : LaunchPopUp()

    /**
     * These cases carry no data, so each is a single shared object.
     */
    object ContactSharing : LaunchPopUp()

    object SmsOptIn : LaunchPopUp()
}
