package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist

interface WishlistRepositoryInterface {

    /**
     * The wishlists by list id, loaded on first use and kept until [onLogout].
     */
    suspend fun getWishlistCache(): Map<String, Wishlist>

    /**
     * Loads the wishlists afresh into the cache.
     */
    suspend fun initializeWishlistCache()

    /**
     * Forgets the cached wishlists of the user who signed out.
     */
    fun onLogout()
}
