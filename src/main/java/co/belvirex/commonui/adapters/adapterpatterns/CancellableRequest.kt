package co.belvirex.commonui.adapters.adapterpatterns

/**
 * A request under way that its caller can give up.
 */
fun interface CancellableRequest {
    fun cancel()
}
