package co.belvirex.app.utils.sealeds.exceptions

/**
 * Why a call to one of the app's servers gave nothing usable.
 */
sealed class AsyncException(message: String?) : Exception(message) {

    /** A value the call needs, or the answer it got, is missing. */
    class NullDataException(message: String?) : AsyncException(message)

    /** Reading from a server failed. */
    class FetchFailedException(message: String?) : AsyncException(message)

    /** Writing to a server failed. */
    class PostFailedException(message: String?) : AsyncException(message)
}
