/*
 * Resolves strings and colors through the application instance, so callers need no Context of
 * their own.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import androidx.core.content.ContextCompat
import co.belvirex.app.BelvirexBaseApplication

/**
 * Reads the app's resources through the application context.
 */
object ResourceRepository : ResourceRepositoryInterface {

    /**
     * The application instance is fetched on every access, so it must exist before any call.
     */
    private val context
        get() = BelvirexBaseApplication.getInstance()

    /**
     * Without arguments the plain getString is used, so a string with literal % signs is never run
     * through the formatter.
     */
    override fun getString(resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

    override fun getColorInt(resId: Int): Int = ContextCompat.getColor(context, resId)
}
