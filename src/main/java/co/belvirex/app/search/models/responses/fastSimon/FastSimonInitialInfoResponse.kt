/*
 * Holds the initial info response read by Gson and turns its sort option flags into sort options.
 * Each field is read from the JSON key named in its SerializedName. The sort map links numeric
 * option ids to an enabled flag. toFastSimonSortOption keeps the enabled ids, orders them, and
 * builds one FastSimonSortOption per id, with a localized name and a sort key string from
 * FastSimonConstants.
 */
package co.belvirex.app.search.models.responses.fastSimon

import co.belvirex.app.search.R
import co.belvirex.app.search.models.sort.FastSimonSortOption
import co.belvirex.app.search.utils.constants.FastSimonConstants
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FastSimonInitialInfoResponse(
    @Expose @SerializedName("cdn_cache_key") val cacheKey: Int?,
    @Expose @SerializedName("avoid_tag_prefixes") val avoidTagPrefixes: String?,
    @Expose @SerializedName("isp_sort_options") val fastSimonSortOptionResponse: Map<Int, Boolean>
) {
    // Enabled sort option ids, in ascending id order, mapped to their labels and sort keys
    fun toFastSimonSortOption(): List<FastSimonSortOption> {
        // Filtering drops ids whose flag is false, and toSortedMap orders the rest by Int key. For
        // example, {3: true, 1: true, 2: false, 9: true} keeps 1, 3 and 9, which yields price low
        // to high, latest, then relevance. An empty or all-false map gives an empty list.
        return fastSimonSortOptionResponse
            .filter { it.value }
            .toSortedMap()
            .map {
                // Ids 1 to 8 each map to a fixed string resource and sort key, and names are
                // looked up through ResourceRepository each time this runs.
                when (it.key) {
                    1 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.price_low_to_high),
                            FastSimonConstants.SortOption.PRICE_MIN_TO_MAX.toString()
                        )
                    }
                    2 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.price_high_to_low),
                            FastSimonConstants.SortOption.PRICE_MAX_TO_MIN.toString()
                        )
                    }
                    3 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.latest),
                            FastSimonConstants.SortOption.CREATION_DATE.toString()
                        )
                    }
                    4 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.legacy),
                            FastSimonConstants.SortOption.CREATION_DATE_OLDEST.toString()
                        )
                    }
                    5 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.popularity),
                            FastSimonConstants.SortOption.POPULARITY.toString()
                        )
                    }
                    6 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.review),
                            FastSimonConstants.SortOption.REVIEWS.toString()
                        )
                    }
                    7 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.a_to_z),
                            FastSimonConstants.SortOption.A_TO_Z.toString()
                        )
                    }
                    8 -> {
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.z_to_a),
                            FastSimonConstants.SortOption.Z_TO_A.toString()
                        )
                    }
                    else -> {
                        // Any id outside 1 to 8 falls back to relevance, so two unknown enabled
                        // ids produce two identical relevance entries.
                        FastSimonSortOption(
                            ResourceRepository.getString(R.string.relevance),
                            FastSimonConstants.SortOption.RELEVANCY.toString()
                        )
                    }
                }
            }
    }
}
