/*
 * Gives callers a review request that never shows anything and always answers through its failure
 * callback, plus a flag that reads false.
 */
package co.belvirex.app.checkout.modules.dialogs.reviews

import android.app.Activity

/**
 * Asks the store for its in-app review prompt. The store's review library is not in this build, so
 * there is no prompt: [isAvailable] is false and a request ends at once with its failure callback.
 */
class InAppReviewsManager(private val activity: Activity) {

    fun requestReviewFlow(activity: Activity = this.activity, onComplete: () -> Unit, onFailure: () -> Unit) {
        // Runs synchronously, before requestReviewFlow returns.
        onFailure()
    }

    companion object {
        const val isAvailable = false
    }
}
