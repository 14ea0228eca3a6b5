/*
 * Failure is an ObjectResult<Nothing>, so with covariant T it fits any ObjectResult type.
 */
package co.belvirex.app.models.app

/**
 * The outcome of a call: its [Success.data] or the [Failure.exception] it failed with.
 */
sealed class ObjectResult<out T> {
    data class Success<out T>(val data: T) : ObjectResult<T>()
    data class Failure(val exception: Exception) : ObjectResult<Nothing>()
}
