/*
 * Runs a Retrofit call asynchronously and hands its outcome to callbacks on the main thread. The
 * call itself is returned, so the caller can cancel it later.
 */
package co.belvirex.app.utils.helpers

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call: [success] gets the body of a successful answer; [failure] gets the error of
 * a failed call or an unsuccessful answer, or null for a successful answer without a body. A
 * cancelled call reports nothing. Both run on the main thread.
 */
fun <T> Call<T>.runCall(success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> = apply {
    enqueue(object : Callback<T> {
        // A single handler for the main looper posts every callback.
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onResponse(call: Call<T>, response: Response<T>) = onMain {
            val body = response.body()
            when {
                // An unsuccessful status always reports failure, even when a body is present.
                !response.isSuccessful -> failure(HttpException(response))
                // Success with a null body goes to failure with null.
                body != null -> success(body)
                else -> failure(null)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onMain {
            // Whether the call was cancelled is checked when the posted block runs, so a
            // cancellation that lands just before the callback also silences it.
            if (!call.isCanceled) failure(t)
        }

        private fun onMain(block: () -> Unit) {
            mainHandler.post(block)
        }
    })
}
