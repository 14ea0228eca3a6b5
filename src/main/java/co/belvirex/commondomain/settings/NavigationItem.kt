package co.belvirex.commondomain.settings

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One entry of the browse tree: a collection ([itemId]) with its own title and image, and the
 * entries below it.
 */
@Parcelize
data class NavigationItem(
    @Expose @SerializedName("itemId") val itemId: Long? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("imageUrl") val imageUrl: String? = null,
    @Expose @SerializedName("showTitle") val showTitle: Boolean? = null,
    @Expose @SerializedName("subItems") val subItems: List<NavigationItem>? = null,
) : Parcelable
