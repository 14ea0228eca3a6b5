/*
 * Builds a horizontal search bar in code: a search icon, a single-line field that takes the
 * remaining width, and a clear icon that starts hidden. setup wires the field and icons to the
 * caller's callbacks. The caller decides when the clear icon shows.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.doAfterTextChanged

import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * A search field with a search icon and a clear icon (shown as [showClearSearch] says).
 */
class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val searchIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_search)
        contentDescription = context.getString(R.string.search_hint)
    }
    /**
     * IME_ACTION_SEARCH gives the keyboard a search key. The field must be single-line for this;
     * multiline fields show a newline key instead.
     */
    private val editText = EditText(context).apply {
        hint = context.getString(R.string.search_hint)
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        isSingleLine = true
    }
    private val clearIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_close)
        contentDescription = context.getString(R.string.search_clear)
        // Stays hidden until showClearSearch(true).
        setVisible(false)
    }

    val text: String
        get() = editText.text.toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(searchIcon)
        // Width 0 with weight 1 lets the field take all the space the two icons leave.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearIcon)
    }

    /**
     * Call once: each call replaces the editor and click listeners but adds another text watcher,
     * so a second call makes onSearchChanged run twice per edit.
     */
    fun setup(
        onSearchChanged: (String) -> Unit,
        onSearchSubmitted: () -> Unit,
        onSearchCleared: () -> Unit,
        onSearchIconClicked: () -> Unit
    ) {
        // Runs on every change to the text, including setText, with an empty string for null.
        editText.doAfterTextChanged { onSearchChanged(it?.toString().orEmpty()) }
        // Returns true only for the search action, which consumes it; other actions fall through
        // to default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) onSearchSubmitted() }
        }
        clearIcon.setSafeOnClickListener { onSearchCleared() }
        searchIcon.setSafeOnClickListener { onSearchIconClicked() }
    }

    /**
     * Goes through the text watcher, so onSearchChanged also fires for this text.
     */
    fun setText(text: String) {
        editText.setText(text)
    }

    fun showClearSearch(show: Boolean) {
        clearIcon.setVisible(show)
    }
}
