/*
 * Wraps SparkButton so that a click reports the state the button would switch to, through a
 * listener that SparkButton also receives.
 */
package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import co.belvirex.commonui.listeners.FavoriteButtonListener

import com.varunest.sparkbutton.SparkButton

class FavoriteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SparkButton(context, attrs, defStyle) {

    private var favoriteButtonListener: FavoriteButtonListener? = null

    /**
     * Skips super.onClick, so a click only notifies the listener with the inverted isChecked;
     * nothing here changes isChecked, which is left to the listener.
     */
    override fun onClick(v: View?) {
        favoriteButtonListener?.onEvent(
            null,
            !isChecked
        )
    }

    fun setEventListener(listener: FavoriteButtonListener?) {
        favoriteButtonListener = listener
        super.setEventListener(listener)
    }
}
