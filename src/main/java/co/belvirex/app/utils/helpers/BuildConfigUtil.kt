/*
 * Copies the generated BuildConfig constants into instance properties, which are read once when
 * each instance is created.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.BuildConfig

class BuildConfigUtil {

    val isBelvirexProd: Boolean = BuildConfig.IS_BELVIREX_PROD
    val storeDomain: String = BuildConfig.STORE_DOMAIN
    val iterableApiKey: String = BuildConfig.ITERABLE_API_KEY
    val appsFlyerDevKey: String = BuildConfig.APPLSFLYER_DEV_KEY
    val appsFlyerOneLinkUrl: String = BuildConfig.APPSFLYER_ONE_LINK_URL
    val sailthruScheme: String = BuildConfig.SAILTHRU_SCHEME
    val isDebugBuild: Boolean = BuildConfig.DEBUG
    val isIterableEnabled: Boolean = BuildConfig.ITERABLE_ENABLED
    val isAppsFlyerEnabled: Boolean = BuildConfig.APPSFLYER_ENABLED

    /**
     * A HOST that ends in "api/" loses just that suffix, and any other HOST is kept unchanged.
     */
    val mobileBelvirexUrl = BuildConfig.HOST.removeSuffix("api/")

    /**
     * For example, name 2.1 and code 45 give "2.1 (45)".
     */
    val appStoreVersion: String = BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")"
}
