package co.belvirex.app.search.models.requests

import com.google.gson.annotations.Expose

/**
 * The photo to search by: its bytes in Base64 ([image]) or its URL ([imageUrl]).
 */
data class PhotoSearchRequest(
    @Expose val image: String? = null,
    @Expose val imageUrl: String? = null
)
