package co.belvirex.commonuicompose.data

import androidx.annotation.DrawableRes

/**
 * One row of a link block: icon, label and what tapping the row does.
 */
data class LinkItem(
    @DrawableRes val icon: Int,
    val label: String,
    val listener: () -> Unit,
)
