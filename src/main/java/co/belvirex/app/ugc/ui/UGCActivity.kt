/*
 * Shows the UGC posts and opens a product page when a tapped post's product has been fetched.
 * onCreate builds the view, wires three observers to the view model and only then calls init; the
 * view model does the fetching, the activity only draws and navigates.
 */
package co.belvirex.app.ugc.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.dashboard.utils.adapters.UGCImagesAdapter
import co.belvirex.app.databinding.ActivityUgcBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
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
    /**
     * Obtained through ViewModelProvider, so it outlives configuration changes and init does not
     * refetch posts it already holds.
     */
    private val viewModel: UGCViewModel by lazy { ViewModelProvider(this).get(UGCViewModel::class.java) }
    /**
     * Taps in the adapter go straight to the view model's onProductClicked.
     */
    private val adapter by lazy { UGCImagesAdapter(Glide.with(this), viewModel::onProductClicked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUgcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // The title comes from the store repository, not from a string resource.
        title = ShopifyStoreRepository.getFoursixtyHeaderMessage()
        binding.recyclerView.adapter = adapter

        setupObserver(viewModel.imagesLiveData to { images: List<UGCImage> -> adapter.images = images })
        setupObserver(viewModel.loadingLiveData to { loading: Boolean -> binding.progressIndicator.setVisible(loading) })
        // A product fetched for a tap arrives here and opens the product page.
        setupObserver(viewModel.showProductLiveEvent to ::showProduct)
        viewModel.init()
    }

    private fun showProduct(product: Storefront.Product) {
        ProductDetailsNavigator.openProductDetails(this, product, ProductViewSource.dashboard_four_sixty_block)
    }
}
