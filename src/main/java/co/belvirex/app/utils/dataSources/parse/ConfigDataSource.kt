package co.belvirex.app.utils.dataSources.parse

import co.belvirex.app.BuildConfig

/**
 * The app's own configuration: which merchant app this build is.
 */
object ConfigDataSource {

    private const val APP_ID_PREFIX = ".id_"

    /**
     * The merchant app's id, the suffix of the application id after ".id_".
     */
    fun getAppId(): String = BuildConfig.APPLICATION_ID.substringAfterLast(APP_ID_PREFIX)
}
