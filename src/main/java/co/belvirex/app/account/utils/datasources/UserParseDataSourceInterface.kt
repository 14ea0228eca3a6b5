/*
 * Declares the suspending call that links a customer to a device on the Parse server;
 * UserParseDataSource implements it.
 */
package co.belvirex.app.account.utils.datasources

interface UserParseDataSourceInterface {

    /**
     * Tells the Parse server that the customer [shopifyUserId] of app [appId] uses the device
     * [deviceUDID].
     */
    suspend fun identifyUserToDevice(shopifyUserId: String?, appId: String, deviceUDID: String)
}
