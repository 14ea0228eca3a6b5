/*
 * Lists the ways checkout creation can fail as a closed set, so a when over them needs no else
 * branch. Each case fixes its tag, which equals its class name, and its message.
 */
package co.belvirex.app.utils.sealeds.exceptions

/**
 * Why a checkout could not be created; [tag] names the case in the logs.
 */
sealed class CheckoutCreationException(val tag: String, message: String) : Exception(message) {
    /** The shop kept throttling until every retry was used. */
    class CheckoutThrottleTimedOut : CheckoutCreationException("CheckoutThrottleTimedOut", "Checkout throttle timed out")

    /** Waiting in the checkout queue failed or was cancelled. */
    class CheckoutThrottleQueueFailure : CheckoutCreationException("CheckoutThrottleQueueFailure", "Checkout queue poll failed")

    /** The shop throttled the checkout but gave no queue token to wait with. */
    class CheckoutThrottleQueueTokenNotFound :
        CheckoutCreationException("CheckoutThrottleQueueTokenNotFound", "Checkout queue token not found")

    /**
     * Cases with no data of their own: the network was unreachable, the call was cancelled, any
     * other failure, and a free checkout that could not be completed.
     */
    class NetworkUnreachableException : CheckoutCreationException("NetworkUnreachableException", "Network unreachable")
    class CallCanceledError : CheckoutCreationException("CallCanceledError", "Checkout call canceled")
    class GenericException : CheckoutCreationException("GenericException", "Checkout could not be created")
    class CompleteFreeCheckoutException :
        CheckoutCreationException("CompleteFreeCheckoutException", "Free checkout could not be completed")
}
