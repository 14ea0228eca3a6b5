/*
 * Provides the favorites screen's only navigation action, to wishlist naming, and packs its
 * optional wishlist id into a fresh Bundle on each read. The private constructor leaves the
 * companion factory as the only entry point.
 */
package co.belvirex.app.wishlists.favorites

import android.os.Bundle

import androidx.navigation.NavDirections

import co.belvirex.app.wishlists.R

class FavoritesFragmentDirections private constructor() {
  private data class ActionWishlistNaming(
    val wishlistId: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_wishlist_naming

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("wishlistId", this.wishlistId)
        return result
      }
  }

  companion object {
    fun actionWishlistNaming(wishlistId: String? = null): NavDirections =
        ActionWishlistNaming(wishlistId)
  }
}
