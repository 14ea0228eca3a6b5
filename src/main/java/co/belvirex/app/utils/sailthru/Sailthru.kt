package co.belvirex.app.utils.sailthru

import android.net.Uri
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger

/**
 * Sailthru push notifications and links; [instance] is set only in builds that have a Sailthru link
 * host.
 */
class Sailthru private constructor() {

    /**
     * The device's push token, as Firebase last handed it over.
     */
    var deviceToken: String? = null

    /**
     * Takes over a Sailthru link that opened the app. No Sailthru SDK is in this build, so the link
     * is only logged.
     */
    fun handleSailthruLink(uri: Uri, logger: LogInterface = Logger) {
        logger.logInfo(Logger.getTAG(this), "Sailthru link handled: $uri")
    }

    /**
     * Tells Sailthru the marketing [status] of the shopper's [email]. No Sailthru SDK is in this
     * build, so it is only logged.
     */
    fun optOutEmailMarketing(
        country: String,
        email: String,
        firstName: String,
        lastName: String,
        locale: String,
        status: String,
        logger: LogInterface = Logger
    ) {
        logger.logInfo(Logger.getTAG(this), "Email marketing of $email ($country, $locale): $status")
    }

    companion object {
        var instance: Sailthru? = null
            private set

        fun init() {
            instance = if (BuildConfigUtil().sailthruScheme.isNotBlank()) Sailthru() else null
        }
    }
}
