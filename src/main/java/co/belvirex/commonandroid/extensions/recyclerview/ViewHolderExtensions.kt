package co.belvirex.commonandroid.extensions.recyclerview

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The string [resId] from the row's resources.
 */
fun RecyclerView.ViewHolder.getString(@StringRes resId: Int): String = itemView.context.getString(resId)
