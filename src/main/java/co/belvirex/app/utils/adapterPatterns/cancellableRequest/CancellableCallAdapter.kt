/*
 * Lets code that only knows CancellableRequest cancel a Retrofit call; cancel goes straight to
 * Call.cancel.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import retrofit2.Call

/**
 * A Retrofit [call] under way as a [CancellableRequest].
 */
class CancellableCallAdapter(private val call: Call<*>) : CancellableRequest {

    override fun cancel() = call.cancel()
}
