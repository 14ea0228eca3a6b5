/*
 * Opens and hides the soft keyboard through InputMethodManager, and reports text changes of
 * EditText fields.
 */
package co.belvirex.commonandroid.extensions.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Hides the soft keyboard that this field opened.
 */
fun EditText.hideKeyboard() {
    // A service that is not an InputMethodManager gives null, and nothing is hidden.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Hiding goes by the window token, so the keyboard closes whichever field in that window
    // opened it. Flag 0 sets no conditions on hiding.
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Focuses this field and opens the soft keyboard for it.
 */
fun EditText.showKeyboard() {
    // Focus comes first because showSoftInput acts on the focused view.
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Hides the soft keyboard that [view] opened.
 */
fun hideKeyboard(view: View) {
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Calls [afterTextChanged] with the field's text after each change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds one more watcher, and earlier ones keep firing.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) = afterTextChanged(editable.toString())
    })
}
