/*
 * One review, parcelable via @Parcelize; verifiedBuyer defaults to false and email to null when
 * omitted.
 */
package co.belvirex.app.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Review(
    val title: String,
    val user: String,
    val content: String,
    val score: Float,
    val verifiedBuyer: Boolean = false,
    val email: String? = null,
) : Parcelable
