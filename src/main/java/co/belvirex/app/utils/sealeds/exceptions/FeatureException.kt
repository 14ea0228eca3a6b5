package co.belvirex.app.utils.sealeds.exceptions

/**
 * A feature was asked for something it cannot do.
 */
sealed class FeatureException(message: String?) : Exception(message) {

    /** A search that must not run (a repeat of the last one, or a page of no search). */
    class InvalidSearchException(message: String?) : FeatureException(message)
}
