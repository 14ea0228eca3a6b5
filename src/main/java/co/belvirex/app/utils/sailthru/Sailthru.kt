package co.belvirex.app.utils.sailthru

import co.belvirex.app.utils.helpers.BuildConfigUtil

/**
 * Sailthru push notifications and links; [instance] is set only in builds that have a Sailthru link
 * host.
 */
class Sailthru private constructor() {

    /**
     * The device's push token, as Firebase last handed it over.
     */
    var deviceToken: String? = null

    companion object {
        var instance: Sailthru? = null
            private set

        fun init() {
            instance = if (BuildConfigUtil().sailthruScheme.isNotBlank()) Sailthru() else null
        }
    }
}
