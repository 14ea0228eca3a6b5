/*
 * Sends a photo, either as its bytes or as a URL, to the visual search integration's service and
 * returns the products it finds. The Retrofit service is built on first use against the
 * integration's base URL. Each request reads the integration's key from the settings at that
 * moment. Both public searches go through one private call, so they share the key lookup and the
 * empty-list default.
 */
package co.belvirex.app.search.utils.repositories.photosearch

import android.util.Base64

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.search.models.requests.PhotoSearchRequest
import co.belvirex.app.search.utils.apiservices.PhotoSearchService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Photo search is offered when the settings enable the Syte visual search integration; it asks
 * the integration's image search host (with the integration's key) for the products a photo shows.
 */
object PhotoSearchRepository : PhotoSearchRepositoryInterface {

    private val service: PhotoSearchService by lazy {
        RetrofitHelper.createClient(IntegrationValues.SYTE.url).create(PhotoSearchService::class.java)
    }

    override fun isEnabled(): Boolean =
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SYTE) != null

    /** The products that the photo [image] (its encoded bytes) shows. */
    suspend fun searchByPhoto(image: ByteArray): List<PhotoSearchProduct> =
        search(PhotoSearchRequest(image = Base64.encodeToString(image, Base64.NO_WRAP)))

    /** The products that the photo at [imageUrl] shows. */
    suspend fun searchByImageUrl(imageUrl: String): List<PhotoSearchProduct> =
        search(PhotoSearchRequest(imageUrl = imageUrl))

    private suspend fun search(request: PhotoSearchRequest): List<PhotoSearchProduct> {
        val key = IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SYTE)?.key
        // A response with no products list yields an empty list.
        return service.search(key, request).products.orEmpty()
    }
}
