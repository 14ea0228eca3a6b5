/*
 * A RecyclerView adapter over a plain list of UGCImage. Assigning images swaps the list and
 * redraws every row. Each row is inflated from ItemDashboardUgcImageBinding, and its picture is
 * loaded through the RequestManager passed in. Taps go out through the onProductClicked callback.
 */
package co.belvirex.app.dashboard.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcImageBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.datamodel.models.ugc.UGCProduct
import com.bumptech.glide.RequestManager

/**
 * The posts of the UGC timeline, for the dashboard's UGC block and the UGC screen: a post's
 * picture, and a tap opens the first product tagged in it.
 */
class UGCImagesAdapter(
    private val glideManager: RequestManager,
    private val onProductClicked: (UGCProduct) -> Unit
) : RecyclerView.Adapter<UGCImagesAdapter.UGCImageViewHolder>() {

    var images: List<UGCImage> = emptyList()
        set(value) {
            field = value
            // Rows are not diffed: any new list, even an identical one, redraws every visible row.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UGCImageViewHolder(ItemDashboardUgcImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: UGCImageViewHolder, position: Int) {
        val image = images[position]
        holder.binding.ugcImage.setUrlWithOwner(glideManager, image.imageUrl)
        // The listener is set again on each bind so it captures this position's post. A post whose
        // products list is null or empty makes the tap do nothing.
        holder.itemView.setSafeOnClickListener {
            image.products?.firstOrNull()?.let(onProductClicked)
        }
    }

    class UGCImageViewHolder(val binding: ItemDashboardUgcImageBinding) : RecyclerView.ViewHolder(binding.root)
}
