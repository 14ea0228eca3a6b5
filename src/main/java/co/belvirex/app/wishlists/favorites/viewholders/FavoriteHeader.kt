/*
 * Holds the favorites list header inflated from the favorite header layout.
 */
package co.belvirex.app.wishlists.favorites.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class FavoriteHeader(parent: ViewGroup, listener : FavoriteListener) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.header_favorite)) {

    init {
        // A tap anywhere on the header calls the listener's share callback. It is wired once,
        // since the listener is fixed for this holder's life.
        itemView.setSafeOnClickListener {
            listener.onShareClick()
        }
    }
}
