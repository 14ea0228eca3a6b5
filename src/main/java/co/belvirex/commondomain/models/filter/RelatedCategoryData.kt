package co.belvirex.commondomain.models.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The category a product list was opened from ([originalCategoryName]/[originalCategoryId]) and
 * the related category picked there, with its [position] among the suggestions.
 */
@Parcelize
data class RelatedCategoryData(
    val originalCategoryName: String? = null,
    val originalCategoryId: String? = null,
    val relatedCategoryName: String? = null,
    val relatedCategoryId: String? = null,
    val position: Int? = null,
) : Parcelable
