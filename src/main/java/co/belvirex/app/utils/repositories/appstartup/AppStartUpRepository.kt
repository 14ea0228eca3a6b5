package co.belvirex.app.utils.repositories.appstartup

/**
 * Loads the app's settings and runs the start-up steps that depend on them.
 */
class AppStartUpRepository : AppStartUpRepositoryInterface {

    @Volatile
    private var initialized = false

    override fun isInitialized(): Boolean = initialized
}
