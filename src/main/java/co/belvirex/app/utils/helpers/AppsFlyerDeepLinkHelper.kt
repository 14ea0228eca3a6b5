/*
 * Keeps at most one deep link that was resolved from AppsFlyer's deep-link callback, so that later
 * code can check for it and take it once. onApplicationCreate subscribes the callback before it
 * calls init and start. consumeResolvedDeepLink hands back the stored link and clears it, so the
 * next call returns null until a new link is found.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.net.Uri
import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.utilities.Logger
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult

object AppsFlyerDeepLinkHelper {

    private val buildConfig = BuildConfigUtil()

    private var resolvedDeepLink: ResolvedDeepLink? = null

    fun onApplicationCreate(context: Context, appsFlyerKey: String) {
        val afs = AppsFlyerLib.getInstance()
        afs.subscribeForDeepLink { deeplinkResult ->
            if (deeplinkResult.status == DeepLinkResult.Status.FOUND) {
                val deepLinkHelper = DeepLinkHelper()
                val deepLink = deeplinkResult.deepLink
                // A null deepLinkValue reaches resolveDeepLink as a null Uri rather than being
                // skipped.
                resolvedDeepLink = deepLinkHelper.resolveDeepLink(deepLink?.deepLinkValue?.let(Uri::parse))
            } else {
                // Any status other than FOUND keeps the previously stored link and only logs a
                // warning.
                Logger.logWarning(
                    Logger.getTAG(afs),
                    "Error resolving AppsFlyer deep link.\n  Status: ${deeplinkResult.status}\n  Error: ${deeplinkResult.error}"
                )
            }
        }

        afs.init(appsFlyerKey, null, context.applicationContext)
        afs.start(context)

        if (buildConfig.isDebugBuild) {
            afs.setDebugLog(true)
        }
    }

    fun hasResolvedDeepLink(): Boolean = resolvedDeepLink != null

    fun consumeResolvedDeepLink(): ResolvedDeepLink? {
        val deepLink = resolvedDeepLink
        resolvedDeepLink = null
        return deepLink
    }
}
