package co.belvirex.app.initializers

import android.app.Application
import co.belvirex.commondomain.AppInitializer

/**
 * General hub for executing initialization logic, separate from Application.onCreate().
 */
class AppInitializers {

    /**
     * setOf keeps insertion order, so initializers run in the order listed here.
     */
    private val initializers = setOf(
        BugsnagInitializer(),
    )

    /**
     * If one initializer throws, the ones after it in the set are not run.
     */
    fun init(application: Application) = initializers.forEach { it.init(application) }
}
