/*
 * Builds and shows a modal loading dialog in one call. The private constructor means it can only
 * be obtained through show, which lays out a centered spinner with an optional white message,
 * applies the cancel rules and shows it at once. The caller keeps the returned dialog to dismiss
 * it when the work ends.
 */
package co.belvirex.app.utils.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog

/**
 * A modal spinner, with an optional message, shown over an activity while work runs.
 */
class LoadingDialog private constructor(activity: Activity) : AppCompatDialog(activity) {

    companion object {
        /**
         * Shows a loading dialog over [activity]. When [cancellable], back or an outside tap
         * closes it and [cancelCallback] is told so with true.
         */
        fun show(
            activity: Activity,
            message: String?,
            cancellable: Boolean,
            cancelCallback: ((Boolean) -> Unit)?
        ): LoadingDialog = LoadingDialog(activity).apply {
            setContent(message)
            setCancelable(cancellable)
            setCanceledOnTouchOutside(cancellable)
            // Fires only on a cancel, not on a plain dismiss, and always passes true.
            setOnCancelListener { cancelCallback?.invoke(true) }
            show()
        }
    }

    private fun setContent(message: String?) {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            message?.let { text ->
                addView(TextView(context).apply {
                    this.text = text
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                })
            }
        }
        setContentView(content)
        // The transparent window background leaves only the spinner and text showing over the
        // activity, which is why the text is drawn white.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
