/*
 * Ties each confirmable subscription change to its dialog texts and to the action to run once the
 * shopper confirms.
 */
package co.belvirex.app.subscriptions.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.subscriptions.R

/**
 * A change to a subscription that the shopper confirms first: the dialog's texts and the action
 * that a confirmation runs.
 */
enum class ConfirmationDialogType(
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int,
    @StringRes val confirmationTextRes: Int,
) {
    SKIP(R.string.subscription_skip_title, R.string.subscription_skip_message, R.string.subscription_skip_confirm),
    UNSKIP(R.string.subscription_unskip_title, R.string.subscription_unskip_message, R.string.subscription_unskip_confirm),
    DEACTIVATE(R.string.subscription_deactivate_title, R.string.subscription_deactivate_message, R.string.subscription_deactivate_confirm),
    REACTIVATE(R.string.subscription_reactivate_title, R.string.subscription_reactivate_message, R.string.subscription_reactivate_confirm),
    /**
     * Only this type has a null titleRes.
     */
    LEAVE_UNSAVED(null, R.string.subscription_leave_unsaved_message, R.string.subscription_leave_unsaved_confirm);

    /**
     * Held on the enum constant, which exists once per process, so every user of a type shares one
     * action.
     */
    private var action: (() -> Unit)? = null

    val confirmationAction: (() -> Unit)?
        get() = action

    /**
     * Replaces any earlier action for this type; confirmationAction stays null until this has been
     * called once.
     */
    fun setConfirmationAction(action: () -> Unit) {
        this.action = action
    }
}
