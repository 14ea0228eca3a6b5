/*
 * An edit text for the address form with two helpers: an editor action listener that takes a
 * no-argument function, and focus clearing. defStyleAttr defaults to editTextStyle, so the field
 * is styled like a plain EditText.
 */
package co.belvirex.app.address.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field of the address form.
 */
class AddressFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Runs [action] for the keyboard's action key; it returns whether it took the action. */
    fun setOnEditorActionListener(action: () -> Boolean) {
        // The view, action id and key event are ignored, so every keyboard action runs the same
        // function.
        setOnEditorActionListener { _, _, _ -> action() }
    }

    fun clearInputFocus() {
        clearFocus()
    }
}
