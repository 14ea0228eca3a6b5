/*
 * The repository side of the Parse device link, which OnAuthenticationUseCase calls after every
 * sign-in.
 */
package co.belvirex.app.account.utils.repositories

interface UserParseRepositoryInterface {

    /**
     * Links the signed-in Shopify customer [shopifyUserId] to this device's tracker ID, once.
     */
    suspend fun identifyUserToDevice(shopifyUserId: String?)
}
