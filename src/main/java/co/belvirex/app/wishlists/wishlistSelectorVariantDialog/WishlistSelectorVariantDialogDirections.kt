/*
 * Builds the navigation action to the create-wishlist destination through the companion factory,
 * wrapping an optional wishlist id.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import android.os.Bundle
import androidx.navigation.NavDirections
import co.belvirex.app.wishlists.R

class WishlistSelectorVariantDialogDirections private constructor() {
  private data class ActionWishlistCreate(
    public val wishlistId: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_wishlist_create

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null id is still written, so the key is always present.
        result.putString("wishlistId", this.wishlistId)
        return result
      }
  }

  public companion object {
    public fun actionWishlistCreate(wishlistId: String? = null): NavDirections = ActionWishlistCreate(wishlistId)
  }
}
