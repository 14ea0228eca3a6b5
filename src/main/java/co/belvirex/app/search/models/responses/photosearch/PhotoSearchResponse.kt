package co.belvirex.app.search.models.responses.photosearch

import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct

import com.google.gson.annotations.Expose

/**
 * The products that a photo shows, best match first.
 */
data class PhotoSearchResponse(
    @Expose val products: List<PhotoSearchProduct>? = null
)
