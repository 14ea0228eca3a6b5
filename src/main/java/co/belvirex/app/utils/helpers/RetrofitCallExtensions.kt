/*
 * Sends a Retrofit call without waiting for the result and only logs failures.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.utilities.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the call in the background without waiting for its answer; a failed call is logged.
 */
fun <T> Call<T>.runService() {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // The body of a successful answer is discarded.
            if (!response.isSuccessful) {
                // Logs the request URL and the HTTP status code.
                Logger.logError("runService", "${call.request().url} answered ${response.code()}")
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Cancelled calls come through here as well and are logged too.
            Logger.logError("runService", t.message, t)
        }
    })
}
