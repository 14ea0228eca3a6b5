/*
 * Holds the headers that calls to the Belvirex servers carry.
 */
package co.belvirex.app.utils.constants

import co.belvirex.app.BuildConfig

/**
 * The version header follows BuildConfig.VERSION_NAME, so it changes with each build's version
 * name.
 */
object BelvirexConstants {

    /**
     * Tell the Belvirex servers which platform and app version calls, so that they can answer an
     * app too old for them with a request to update.
     */
    val mobileUpdateHeaders: List<Pair<String, String>> = listOf(
        "X-Belvirex-Platform" to "android",
        "X-Belvirex-App-Version" to BuildConfig.VERSION_NAME,
    )
}
