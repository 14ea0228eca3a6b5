package co.belvirex.app.utils.helpers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Enqueues the call: [success] gets the body of a successful answer; [failure] gets the error of
 * a failed call or an unsuccessful answer, or null for a successful answer without a body. A
 * cancelled call reports nothing.
 */
fun <T> Call<T>.runCall(success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> = apply {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                !response.isSuccessful -> failure(HttpException(response))
                body != null -> success(body)
                else -> failure(null)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            if (!call.isCanceled) failure(t)
        }
    })
}
