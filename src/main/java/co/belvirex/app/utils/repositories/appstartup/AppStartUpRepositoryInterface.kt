/*
 * Contract for one-time app start-up: startUp does the work, and isInitialized reports whether it
 * finished.
 */
package co.belvirex.app.utils.repositories.appstartup

interface AppStartUpRepositoryInterface {

    /**
     * Whether the app's settings have been loaded and the start-up steps have run.
     */
    fun isInitialized(): Boolean

    /**
     * Loads the app's settings into the configuration; the app is initialized once they are there.
     */
    suspend fun startUp()
}
