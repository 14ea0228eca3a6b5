package co.belvirex.utilities.annotations

/**
 * Marks a class that is looked up by its name (e.g. through [co.belvirex.utilities.helpers.IntentProvider]
 * or a reflective Provider), so it must keep that name.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
