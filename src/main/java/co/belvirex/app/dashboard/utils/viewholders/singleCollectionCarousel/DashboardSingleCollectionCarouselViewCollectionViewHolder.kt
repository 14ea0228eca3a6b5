package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.R
import co.belvirex.commonandroid.extensions.view.inflate

/**
 * The trailing "view collection" cell of a single collection carousel.
 */
class DashboardSingleCollectionCarouselViewCollectionViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_single_collection_carousel_view_collection))
