/*
 * Binds the gallery block: a horizontal RecyclerView of images that snaps one page at a time, a
 * position indicator, a promotion overlay and a favourite button. The inner adapter holds only the
 * list of URLs. The scroll listener is set up once in init and reads the holder's current
 * viewItem. When a new page settles, it reports a GalleryImageChanged action, and the next bind
 * scrolls to the selected index the block carries.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockGalleryBinding
import co.belvirex.app.productdetails.databinding.ItemGalleryImageBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.GalleryViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.Glide

/**
 * The product's images, one page each; tapping one opens it full screen, and settling on another
 * page tells the page which image shows. The heart favourites the product, or asks a signed-out
 * shopper to sign in first. A promotion's banner shows over the images.
 */
class GalleryBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_gallery) {

    private val binding = ItemBlockGalleryBinding.bind(itemView)
    private val imagesAdapter = ImagesAdapter()
    private val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    init {
        binding.galleryRecyclerView.layoutManager = layoutManager
        binding.galleryRecyclerView.adapter = imagesAdapter
        // The snap helper makes each fling stop on one whole image, which the idle check below
        // relies on.
        PagerSnapHelper().attachToRecyclerView(binding.galleryRecyclerView)
        binding.galleryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reads viewItem instead of a captured block, because this listener outlives every
                // bind.
                val gallery = viewItem as? GalleryViewItem ?: return
                val index = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Reports only once scrolling stops on a fully visible page that differs from the
                // selected one. When no page is fully visible the position is -1 and nothing is
                // sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && index != -1 && index != gallery.galleryImageSelected) {
                    listener.onStateChanged(PDPAction.GalleryImageChanged(gallery.images[index], index))
                }
            }
        })
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        val gallery = block as? GalleryViewItem ?: return
        imagesAdapter.images = gallery.images
        // The whole list is redrawn on each bind, because the adapter keeps no diff of old and new
        // images.
        imagesAdapter.notifyDataSetChanged()
        binding.galleryRecyclerView.scrollToPosition(gallery.galleryImageSelected)
        // The indicator counts from 1: selected index 2 among 5 images passes 3 and 5 to the
        // string.
        binding.galleryIndicator.text = itemView.context.getString(
            R.string.pdp_gallery_position, gallery.galleryImageSelected + 1, gallery.images.size
        )
        binding.galleryIndicator.setVisible(gallery.images.size > 1)

        binding.promoBannerImageOverlay.setVisible(gallery.promoBanner != null)
        gallery.promoBanner?.let { banner ->
            binding.promoBannerImageOverlay.text = banner.text
            binding.promoBannerImageOverlay.setTextColor(banner.textColor)
            binding.promoBannerImageOverlay.setBackgroundColor(banner.backgroundColor)
        }

        binding.favoriteButton.setVisible(gallery.wishlistEnabled)
        binding.favoriteButton.isSelected = gallery.isAlreadyFavorited
        // A heart that is not favourited is drawn at 0.4 alpha, and a favourited one is fully
        // opaque.
        binding.favoriteButton.alpha = if (gallery.isAlreadyFavorited) 1f else FAVORITE_OFF_ALPHA
        binding.favoriteButton.setSafeOnClickListener {
            // Uses the gallery captured at this bind. A signed-in tap asks for the opposite of its
            // favourite state, and a signed-out tap opens the login dialog.
            if (gallery.isUserLoggedIn) {
                listener.changeProductFavorite(!gallery.isAlreadyFavorited)
            } else {
                listener.openFavoriteLoginDialog()
            }
        }
    }

    private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var images: List<String> = emptyList()

        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ItemGalleryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            // Each image is as wide as the gallery once the gallery has been measured, and fills
            // the parent otherwise, so one image makes one page.
            image.layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            val url = images[position]
            Glide.with(image).load(url).into(image)
            // A tap opens the URL of this position, not necessarily the selected image.
            image.setSafeOnClickListener { listener.openFullImageActivity(url) }
        }
    }

    private companion object {
        const val FAVORITE_OFF_ALPHA = 0.4f
    }
}
