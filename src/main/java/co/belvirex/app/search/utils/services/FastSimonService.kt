/*
 * Retrofit description of two GET calls on a search service: one fetches initial data for a store
 * and an optional category pair, the other a page of full-text search results.
 */
package co.belvirex.app.search.utils.services

import co.belvirex.app.search.models.responses.fastSimon.FastSimonInitialInfoResponse
import co.belvirex.app.search.models.responses.fastSimon.FastSimonSearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface FastSimonService {

    /**
     * Retrofit leaves out any query parameter passed as null, so each category argument can be
     * dropped on its own.
     */
    @GET("init_data")
    suspend fun getInitialInfo(
        @Query("s") host: String,
        @Query("UUID") uuid: String,
        @Query("private_key") private_key: String,
        @Query("type") responseType: String,
        @Query("original_category_name") originalCategoryName: String?,
        @Query("original_category_id") originalCategoryId: String?,
        @Query("related_category_name") relatedCategoryName: String?,
        @Query("related_category_id") relatedCategoryId: String?,
        @Query("fastsimon_category_id") fastsimonCategoryId: Int?
    ): FastSimonInitialInfoResponse

    @GET("full_text_search")
    suspend fun searchProducts(
        @Query("UUID") uuid: String,
        @Query("store_id") storeId: String,
        @Query("q") query: String,
        @Query("page_num") page: Int,
        @Query("products_per_page") pageSize: Int
    ): FastSimonSearchResponse
}
