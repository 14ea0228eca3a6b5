/*
 * Identifies the running merchant app by reading the app id from the config data source on every
 * access.
 */
package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.utils.dataSources.parse.ConfigDataSource

object AppSwitchRepository : AppSwitchRepositoryInterface {

    override val currentAppId: String
        get() = ConfigDataSource.getAppId()

    override fun isCurrentApp(appId: String): Boolean = currentAppId == appId
}
