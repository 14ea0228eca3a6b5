/*
 * Builds the navigation actions from the wishlist selection screen. Each action is a NavDirections
 * whose arguments bundle is created anew on every read. The class and its action types are
 * private, so callers use the companion functions. A null wishlistId is put into the bundle as a
 * null string, and the edit action's default of null is the case in which the naming screen
 * creates a list instead of renaming one.
 */
package co.belvirex.app.wishlists.wishlistSelection

import android.os.Bundle
import androidx.navigation.NavDirections
import co.belvirex.app.wishlists.R

class WishlistSelectionFragmentDirections private constructor() {
  private data class ActionWishlistDetails(
    val wishlistId: String?,
    val deletable: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_wishlist_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("wishlistId", this.wishlistId)
        result.putBoolean("deletable", this.deletable)
        return result
      }
  }

  private data class ActionWishlistEdit(
    val wishlistId: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_wishlist_edit

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("wishlistId", this.wishlistId)
        return result
      }
  }

  companion object {
    fun actionWishlistDetails(wishlistId: String?, deletable: Boolean = true): NavDirections =
        ActionWishlistDetails(wishlistId, deletable)

    fun actionWishlistEdit(wishlistId: String? = null): NavDirections = ActionWishlistEdit(wishlistId)
  }
}
