package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.utils.dataSources.parse.AppService
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * Loads the app's settings and runs the start-up steps that depend on them.
 */
class AppStartUpRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val configDataSource: ConfigDataSource = ConfigDataSource,
    private val appService: () -> AppService = { RetrofitHelper.createParseServerService() },
) : AppStartUpRepositoryInterface {

    @Volatile
    private var initialized = false

    override fun isInitialized(): Boolean = initialized

    override suspend fun startUp() {
        belvirexConfiguration.app = appService().fetchApp(configDataSource.getAppId())
        initialized = true
    }
}
