/*
 * Contract for naming the running app and comparing an id with it.
 */
package co.belvirex.app.utils.repositories.appswitch

interface AppSwitchRepositoryInterface {

    /**
     * The id of the merchant app that is running.
     */
    val currentAppId: String

    fun isCurrentApp(appId: String): Boolean
}
