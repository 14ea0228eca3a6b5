/*
 * A text view for a menu row, centred vertically, that setup fills with an icon and a title taken
 * from resources.
 */
package co.belvirex.app.account.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A menu row: an icon before its title.
 */
class AccountMenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setup(@DrawableRes iconRes: Int, @StringRes titleRes: Int) {
        // The icon sits at the start edge, left or right depending on layout direction; the zeros
        // leave the other sides without drawables.
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        setText(titleRes)
    }
}
