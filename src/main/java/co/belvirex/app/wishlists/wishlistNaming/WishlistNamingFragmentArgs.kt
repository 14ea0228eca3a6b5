/*
 * Carries an optional wishlistId to the naming screen and converts it to and from a Bundle or a
 * SavedStateHandle under the same "wishlistId" key. The companion factories read that key back, so
 * an absent id survives a round trip as null.
 */
package co.belvirex.app.wishlists.wishlistNaming

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WishlistNamingFragmentArgs(
    val wishlistId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().also {
            bundle ->
             bundle.putString("wishlistId", this.wishlistId)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().also {
            handle ->
             handle["wishlistId"] = this.wishlistId
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WishlistNamingFragmentArgs {
            // Sets the bundle's class loader to this class's own before any value is read.
            bundle.classLoader = WishlistNamingFragmentArgs::class.java.classLoader
			val __wishlistId : String?
            if (bundle.containsKey("wishlistId")) {
                __wishlistId = bundle.getString("wishlistId")
            } else {
                __wishlistId = null
            }
            return WishlistNamingFragmentArgs(
                wishlistId = __wishlistId
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WishlistNamingFragmentArgs {
            val __wishlistId : String?
            if (savedStateHandle.contains("wishlistId")) {
                __wishlistId = savedStateHandle["wishlistId"]
            } else {
                __wishlistId = null
            }
            return WishlistNamingFragmentArgs(
                wishlistId = __wishlistId
            )
        }
    }
}
