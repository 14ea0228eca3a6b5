/*
 * Names three wishlist dialogs by class path and turns each into a fresh DialogFragment through
 * reflection on demand.
 */
package co.belvirex.commonui.enums

import androidx.fragment.app.DialogFragment

/**
 * Dialogs opened by class name, like [AddressableActivities], so a caller needs no compile-time
 * reference to the dialog's class.
 */
enum class AddressableDialogs(val className: String) {
    /**
     * Each path starts with a dot, so prefixing CODE_PACKAGE yields a fully qualified class name.
     */
    WISHLIST_SELECTOR_DIALOG(".wishlists.wishlistSelectorDialog.WishlistSelectorDialog"),
    WISHLIST_SELECTOR_REMOVE_DIALOG(".wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveDialog"),
    WISHLIST_SELECTOR_VARIANT_DIALOG(".wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantDialog");

    /**
     * A new instance of the dialog on each read.
     */
    val dialogFragment: DialogFragment
        get() = Class.forName(CODE_PACKAGE + className).getDeclaredConstructor().newInstance() as DialogFragment

    private companion object {
        /**
         * Prefix for every className. The dialog's class must exist under it and have a
         * no-argument constructor, or reading dialogFragment throws.
         */
        const val CODE_PACKAGE = "co.belvirex.app"
    }
}
