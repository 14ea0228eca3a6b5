/*
 * This is a single switch that callers check before offering search by photo.
 */
package co.belvirex.app.utils.repositories.photosearch

interface PhotoSearchRepositoryInterface {

    /**
     * Whether the shop offers searching by photo.
     */
    fun isEnabled(): Boolean
}
