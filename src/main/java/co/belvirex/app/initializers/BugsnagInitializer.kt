/*
 * Starts Bugsnag crash reporting at app startup. init passes the application context to
 * configureBugsnag. That method loads the base configuration and reads the app name, current app
 * id and version. It adds an error callback that attaches these values to each event, sets the
 * version and project packages, then starts Bugsnag. An IllegalStateException inside the try block
 * is swallowed, so startup goes on without crash reporting.
 */
package co.belvirex.app.initializers

import android.app.Application
import android.content.Context
import co.belvirex.app.BuildConfig
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commondomain.AppInitializer
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration

class BugsnagInitializer : AppInitializer {
    companion object {
        /**
         * All four metadata keys are written under this single section, so they show up together
         * on each event.
         */
        const val METADATA_SECTION = "Belvirex App"

        const val PACKAGE_BELVIREX_APP = "co.belvirex.app"
        const val PACKAGE_BELVIREX_TRACKER = "com.belvirex.tracker"

        const val METADATA_KEY_APPID = "appId"
        const val METADATA_KEY_NAME = "name"

        @Deprecated(
            message = "This is now the same as developer version, but we should keep it around until we no longer rely on this custom index in Bugsnag",
        )
        /**
         * Its value comes from BuildConfig.VERSION_NAME, the same source as appVersion below.
         */
        const val METADATA_KEY_VERSION_INTERNAL = "internalVersion"
        const val METADATA_KEY_VERSION_APPSTORE = "appStoreVersion"
    }

    override fun init(application: Application) {
        configureBugsnag(application.applicationContext)
    }

    private fun configureBugsnag(context: Context) {

        // This call is outside the try block, so its exceptions are not caught here.
        val bugsnagConfiguration: Configuration = Configuration.load(context)
        val appName = ResourceRepository.getString(R.string.app_name)
        // Read once at startup and captured by the callback, so events keep this id even if the
        // current app changes later.
        val merchantAppId = AppSwitchRepository.currentAppId
        val internalVersionName = BuildConfig.VERSION_NAME

        try {

            bugsnagConfiguration.addOnError { event ->
                event.addMetadata(METADATA_SECTION, METADATA_KEY_APPID, merchantAppId)
                event.addMetadata(METADATA_SECTION, METADATA_KEY_NAME, appName)
                event.addMetadata(METADATA_SECTION, METADATA_KEY_VERSION_INTERNAL, internalVersionName)
                // Unlike the other values, this one is computed again for every error, because a
                // new BuildConfigUtil is created inside the callback.
                event.addMetadata(METADATA_SECTION, METADATA_KEY_VERSION_APPSTORE, BuildConfigUtil().appStoreVersion)
                true // always send error to Bugsnag
            }

            // Set version number and code
            bugsnagConfiguration.appVersion = BuildConfig.VERSION_NAME
            bugsnagConfiguration.versionCode = BuildConfig.VERSION_CODE

            // Mark package as belonging to our codebase
            bugsnagConfiguration.projectPackages = setOf(
                PACKAGE_BELVIREX_APP,
                PACKAGE_BELVIREX_TRACKER,
                BuildConfig.APPLICATION_ID,
            )

            // Start Bugsnag
            Bugsnag.start(context, bugsnagConfiguration)
        } catch (exception: IllegalStateException) {
            // Startup failures are ignored.
        }
    }
}
