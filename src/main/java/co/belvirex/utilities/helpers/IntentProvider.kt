/*
 * Builds explicit Intents, either from name strings, where the class name is appended to a fixed
 * code package while the application package can differ, or from a Context and a Class object.
 */
package co.belvirex.utilities.helpers

import android.content.Context
import android.content.Intent

/**
 * Builds Intents for screens, also for those whose class is not known at compile time.
 */
object IntentProvider {

    /**
     * The package that the app's Activity classes live in, whatever the application id.
     */
    private const val CODE_PACKAGE = "co.belvirex.app"

    /**
     * An Intent for the class [className] (relative to the app's code package, e.g.
     * ".MainActivity") in the application [packageName].
     */
    fun getIntentFor(packageName: String, className: String): Intent =
        Intent().setClassName(packageName, CODE_PACKAGE + className)

    /**
     * The form for callers that hold the Class itself, so no name lookup is involved.
     */
    fun newIntentForClass(context: Context, cls: Class<*>): Intent = Intent(context, cls)
}
