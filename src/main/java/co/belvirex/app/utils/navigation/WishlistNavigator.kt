/*
 * Launches the wishlists screen and shows the wishlist selector dialogs. Activity launches build
 * an intent from AddressableActivities for the app's own package, with or without a
 * start-destination extra. Each dialog entry point wraps its parameter in a Bundle under a literal
 * key and passes it to openAddressableDialog. That method sets the arguments, shows the dialog on
 * the given FragmentManager and then connects the caller's callback to a "success" fragment
 * result. The object keeps no state between calls.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.AddressableDialogs
import co.belvirex.utilities.Logger

object WishlistNavigator {
    const val WISHLIST_NAVIGATION_START_DESTINATION = "wishlist_start_destination"
    const val WISHLIST_NAVIGATION_CREATE_WISHLIST = "create_wishlist"

    fun openWishlistActivity(context: Context) {
        context.startActivity(
            AddressableActivities.WISHLISTS_ACTIVITY.getIntentFor(
                context.packageName,
            )
        )
    }

    /**
     * Starts the same activity as openWishlistActivity. The only difference is the extra
     * WISHLIST_NAVIGATION_START_DESTINATION, set to WISHLIST_NAVIGATION_CREATE_WISHLIST.
     */
    fun openCreateWishlistActivity(context: Context) {
        context.startActivity(
            AddressableActivities.WISHLISTS_ACTIVITY.getIntentFor(
                context.packageName,
            ).apply {
                this.putExtra(
                    WISHLIST_NAVIGATION_START_DESTINATION,
                    WISHLIST_NAVIGATION_CREATE_WISHLIST,
                )
            }
        )
    }

    /**
     * Differs from openAddToWishlistDialog only in its dialog entry,
     * WISHLIST_SELECTOR_VARIANT_DIALOG. The argument key and the callback wiring are the same.
     */
    fun openAddToWishlistVariantDialog(
        fragmentManager: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        successListener: () -> Unit,
    ) {
        openAddressableDialog(
            addressableDialogs = AddressableDialogs.WISHLIST_SELECTOR_VARIANT_DIALOG,
            fragmentManager = fragmentManager,
            arguments = Bundle().apply {
                // This key is a literal repeated in several methods, so renaming it here means
                // renaming it wherever the bundle is read.
                this.putParcelable("add_to_wishlist_source", addToWishlistParameter)
            },
            successListener = successListener,
        )
    }

    fun openAddToWishlistDialog(
        fragmentManager: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        successListener: () -> Unit,
    ) {
        openAddressableDialog(
            addressableDialogs = AddressableDialogs.WISHLIST_SELECTOR_DIALOG,
            fragmentManager = fragmentManager,
            arguments = Bundle().apply {
                this.putParcelable("add_to_wishlist_source", addToWishlistParameter)
            },
            successListener = successListener,
        )
    }

    fun openRemoveFromWishlistDialog(
        fragmentManager: FragmentManager,
        removeFromWishlistParameter: RemoveFromWishlistParameter,
        successListener: () -> Unit,
    ) {
        openAddressableDialog(
            addressableDialogs = AddressableDialogs.WISHLIST_SELECTOR_REMOVE_DIALOG,
            fragmentManager = fragmentManager,
            arguments = Bundle().apply {
                // Unlike the two add dialogs, this uses its own key,
                // "remove_from_wishlist_source", and carries a RemoveFromWishlistParameter.
                this.putParcelable("remove_from_wishlist_source", removeFromWishlistParameter)
            },
            successListener = successListener,
        )
    }

    private fun openAddressableDialog(
        addressableDialogs: AddressableDialogs,
        fragmentManager: FragmentManager,
        arguments: Bundle?,
        successListener: () -> Unit,
    ) {
        addressableDialogs.dialogFragment.apply {
            // Replaces any arguments the dialog fragment already had, and does so before show so
            // they are in place when the dialog is created.
            this.arguments = arguments
            show(fragmentManager, Logger.getTAG(this))
            // The extension registers on the dialog's parent FragmentManager with the dialog as
            // lifecycle owner. successListener therefore runs when a "success" result is set on
            // that manager while the dialog is at least started, and the listener is dropped when
            // the dialog is destroyed. The result bundle itself is ignored.
            setFragmentResultListener("success") { _, _ ->
                successListener()
            }
        }
    }

    private fun openRemoveFromAddressableDialog(
        addressableDialogs: AddressableDialogs,
        fragmentManager: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        successListener: () -> Unit,
    ) {
        addressableDialogs.dialogFragment.apply {
            this.arguments = Bundle().apply {
                this.putParcelable("add_to_wishlist_source", addToWishlistParameter)
            }
            show(fragmentManager, Logger.getTAG(this))
            setFragmentResultListener("success") { _, _ ->
                successListener()
            }
        }
    }
}
