/*
 * Declares one click callback, which is given the tapped search bar's view.
 */
package co.belvirex.commonui.listeners

import android.view.View

/**
 * Told when the shopper taps a search bar.
 */
interface SearchBarListener {

    fun onSearchBarClicked(view: View)
}
