package co.belvirex.app.ugc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.dashboard.databinding.ItemDashboardUgcImageBinding
import co.belvirex.app.databinding.ActivityUgcBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.datamodel.models.ugc.UGCImage
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/**
 * The UGC block's "view all": every post of the UGC timeline; a post opens the first product
 * tagged in it.
 */
class UGCActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityUgcBinding
    private val viewModel: UGCViewModel by lazy { ViewModelProvider(this).get(UGCViewModel::class.java) }
    private val adapter by lazy { ImagesAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUgcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        title = ShopifyStoreRepository.getFoursixtyHeaderMessage()
        binding.recyclerView.adapter = adapter

        setupObserver(viewModel.imagesLiveData to { images: List<UGCImage> -> adapter.images = images })
        setupObserver(viewModel.loadingLiveData to { loading: Boolean -> binding.progressIndicator.setVisible(loading) })
        setupObserver(viewModel.showProductLiveEvent to ::showProduct)
        viewModel.init()
    }

    private fun showProduct(product: Storefront.Product) {
        ProductDetailsNavigator.openProductDetails(this, product, ProductViewSource.dashboard_four_sixty_block)
    }

    private inner class ImagesAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        var images: List<UGCImage> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageViewHolder(ItemDashboardUgcImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val image = images[position]
            holder.binding.ugcImage.setUrlWithOwner(Glide.with(this@UGCActivity), image.imageUrl)
            holder.itemView.setSafeOnClickListener {
                image.products?.firstOrNull()?.let { viewModel.onProductClicked(it) }
            }
        }
    }

    private class ImageViewHolder(val binding: ItemDashboardUgcImageBinding) : RecyclerView.ViewHolder(binding.root)
}
