/*
 * Sizes dialog windows against the screen width.
 */
package co.belvirex.commonandroid

import android.app.Dialog
import android.view.ViewGroup

/**
 * Makes the dialog's window [percentage] per cent of the screen's width, its height wrapping its
 * content.
 */
fun Dialog.setWidthPercent(percentage: Int) {
    // Integer maths: 90 on a 1080 px screen gives 972 px.
    val width = context.resources.displayMetrics.widthPixels * percentage / 100
    window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
