/*
 * Groups wishlist failures into one sealed exception type, so a when over it can cover every case.
 * Data-class cases carry a default message that callers may replace, and the object cases carry
 * none.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class WishlistException : Exception() {

    /**
     * Data-class equality compares only the message, so two instances with the same text are
     * equal.
     */
    data class CreateWishlistException(override val message: String? = "Failed to create wishlist. See logs.") :
        WishlistException()

    data class DeleteWishlistException(override val message: String? = "Failed to delete wishlist. See logs.") :
        WishlistException()

    data class UpdateWishlistNameException(override val message: String? = "Failed to update wishlist name. See logs.") :
        WishlistException()

    data class UpdateWishlistItemException(override val message: String? = "Failed to update item in wishlist. See logs.") :
        WishlistException()

    data class RemoveFromWishlistException(override val message: String? = "Failed to remove item from wishlist. See logs.") :
        WishlistException()

    data class AddToWishlistException(override val message: String? = "Failed to add item to wishlist. See logs.") :
        WishlistException()

    data class FetchWishlistException(override val message: String? = "Error fetching wishlist. See logs.") :
        WishlistException()

    /**
     * As a singleton, every throw reuses one instance, whose stack trace is fixed where it was
     * first created.
     */
    object WishlistUpdateAlreadyRequestedException : WishlistException()

    object NoVariantsToRemoveFromWishlistException : WishlistException()

    companion object {
        const val NULL_WISHLIST_MESSAGE = "wishlist is null"
    }
}
