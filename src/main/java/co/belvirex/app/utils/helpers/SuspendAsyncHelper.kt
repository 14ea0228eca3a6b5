/*
 * Wraps callback-style operations in suspendCancellableCoroutine so coroutines can await them. The
 * continuation resumes on the first callback, and later callbacks find it inactive and are
 * dropped, which is why the isActive checks come before each resume.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Turns a callback API into a suspending call.
 */
object SuspendAsyncHelper {

    /**
     * Runs [block] with a success and an error callback and suspends until one of them is called;
     * later calls are ignored.
     */
    suspend fun <T> runAsSuspendAsync(block: (onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) -> Unit): T =
        suspendCancellableCoroutine { continuation ->
            block(
                { if (continuation.isActive) continuation.resume(it) },
                { if (continuation.isActive) continuation.resumeWithException(it) }
            )
        }

    /**
     * As [runAsSuspendAsync] for a [block] that starts a request: cancelling the caller cancels the
     * request.
     */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        block: (onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) -> CancellableRequest
    ): T = suspendCancellableCoroutine { continuation ->
        val request = block(
            { if (continuation.isActive) continuation.resume(it) },
            { if (continuation.isActive) continuation.resumeWithException(it) }
        )
        // Cancelling the coroutine cancels the request. If a callback still arrives afterwards, it
        // finds the continuation inactive and is ignored.
        continuation.invokeOnCancellation { request.cancel() }
    }
}
