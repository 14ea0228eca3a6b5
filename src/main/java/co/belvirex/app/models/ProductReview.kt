/*
 * Bundles a product's review total, average rating and reviews as a Parcelable.
 */
package co.belvirex.app.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductReview(
    val total: Int,
    val averageRating: Float,
    val reviews: List<Review>,
) : Parcelable
