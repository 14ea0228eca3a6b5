/*
 * Holds the favorites screen's two navigation arguments: an optional wishlist id and a deletable
 * flag that defaults to true. It converts them to and from a Bundle or a SavedStateHandle under
 * the same string keys. The to-methods always write both keys, even when the id is null. The
 * from-methods fall back to the constructor defaults when a key is absent, so a round trip through
 * either container restores the same values.
 */
package co.belvirex.app.wishlists.favorites

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FavoritesFragmentArgs(
    val wishlistId: String? = null,
    val deletable: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("wishlistId", this.wishlistId)
        result.putBoolean("deletable", this.deletable)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("wishlistId", this.wishlistId)
        result.set("deletable", this.deletable)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoritesFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = FavoritesFragmentArgs::class.java.classLoader
            val __wishlistId : String?
            if (bundle.containsKey("wishlistId")) {
                __wishlistId = bundle.getString("wishlistId")
            } else {
                __wishlistId = null
            }
            val __deletable : Boolean
            // An absent key yields true, matching the constructor default; an absent wishlistId
            // likewise yields null.
            if (bundle.containsKey("deletable")) {
                __deletable = bundle.getBoolean("deletable")
            } else {
                __deletable = true
            }
            return FavoritesFragmentArgs(__wishlistId, __deletable)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FavoritesFragmentArgs {
            val __wishlistId : String?
            if (savedStateHandle.contains("wishlistId")) {
                // A key that is present but holds null stays null here, since wishlistId is
                // nullable.
                __wishlistId = savedStateHandle["wishlistId"]
            } else {
                __wishlistId = null
            }
            val __deletable : Boolean?
            if (savedStateHandle.contains("deletable")) {
                __deletable = savedStateHandle["deletable"]
                // Unlike wishlistId, a present key holding null is rejected. Only a missing key
                // falls back to true.
                if (__deletable == null) {
                    throw IllegalArgumentException("Argument \"deletable\" of type boolean does not support null values")
                }
            } else {
                __deletable = true
            }
            return FavoritesFragmentArgs(__wishlistId, __deletable)
        }
    }
}
