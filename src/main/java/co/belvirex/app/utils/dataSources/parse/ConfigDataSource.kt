/*
 * Derives the merchant app id, the Parse server URL and the Parse application id from build
 * configuration.
 */
package co.belvirex.app.utils.dataSources.parse

import co.belvirex.app.BuildConfig
import co.belvirex.app.utils.helpers.BuildConfigUtil

/**
 * The app's own configuration: which merchant app this build is and where its Parse server is.
 */
object ConfigDataSource {

    /**
     * Example: an application id ending in ".id_abc" gives "abc"; without the prefix,
     * substringAfterLast returns the whole id.
     */
    private const val APP_ID_PREFIX = ".id_"
    /**
     * Appended to mobileBelvirexUrl with no slash added, so that URL must end in one.
     */
    private const val PARSE_PATH = "parse/"
    private const val PARSE_APPLICATION_ID = "belvirex"

    /**
     * The merchant app's id, the suffix of the application id after ".id_".
     */
    fun getAppId(): String = BuildConfig.APPLICATION_ID.substringAfterLast(APP_ID_PREFIX)

    /**
     * The Parse server's base URL, on the Belvirex host.
     */
    fun getParseServer(): String = BuildConfigUtil().mobileBelvirexUrl + PARSE_PATH

    fun getParseApplicationId(): String = PARSE_APPLICATION_ID
}
