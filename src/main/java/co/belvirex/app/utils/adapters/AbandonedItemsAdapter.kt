/*
 * Shows a row of square product images from a list of URLs. Holders are plain ImageViews built in
 * code, and every bind loads its position's URL through the shared request manager.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.helpers.DimensionHelper
import com.bumptech.glide.RequestManager

/**
 * The product images of an abandoned cart or checkout (and of the checkout queue dialog).
 */
class AbandonedItemsAdapter(
    private val requestManager: RequestManager
) : RecyclerView.Adapter<AbandonedItemsAdapter.ImageViewHolder>() {

    private var urls: List<String> = listOf()

    /**
     * Replaces the URLs and rebinds every cell.
     */
    fun setUrls(urls: List<String>) {
        this.urls = urls
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // The 64 dp side becomes pixels for this screen and is truncated to a whole pixel.
        val size = DimensionHelper.convertDpToPixel(IMAGE_SIZE_DP, parent.context).toInt()
        val imageView = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            // CENTER_CROP fills the square, cutting off whatever sticks out.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ImageViewHolder(imageView)
    }

    override fun getItemCount() = urls.size

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.imageView.setUrlWithOwner(requestManager, urls[position])
    }

    class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private companion object {
        const val IMAGE_SIZE_DP = 64f
    }
}
