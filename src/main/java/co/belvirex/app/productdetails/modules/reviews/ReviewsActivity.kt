/*
 * Lists a product's reviews and loads more pages as the user scrolls. processIntent passes the
 * "product_with_reviews" parcel to the view model before the observers and the list are set up. If
 * that extra is missing, init is never called. Observers push each ProductWithReview into the
 * adapter and show or hide the progress indicator. The adapter's write-review callback opens
 * WriteReviewActivity with the product.
 */
package co.belvirex.app.productdetails.modules.reviews

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ActivityReviewsBinding
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.commonandroid.extensions.recyclerview.onScrolled
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.shopify.buy3.Storefront

class ReviewsActivity : BaseToolbarActivity() {

    private val viewModel by lazy { reviewsViewModel() }
    /**
     * Nullable because it is created in setupRecyclerView, after the observers are registered.
     */
    private var adapter: AllReviewsAdapter? = null
    private lateinit var binding: ActivityReviewsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReviewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        processIntent()
        registerObservers()
        setupView()
    }

    private fun processIntent() {
        // The early return leaves the view model without its initial data when the extra is
        // absent.
        val productWithReview = intent.getParcelableExtra<ProductWithReview>(
            "product_with_reviews"
        ) ?: return

        viewModel.init(productWithReview)
    }

    private fun setupView() {

        // Setup toolbar
        setupToolbar(
            toolbar = binding.toolbar,
            titleResourceId = R.string.reviews_title,
        )

        setupRecyclerView()
    }

    private fun setupRecyclerView() {

        adapter = AllReviewsAdapter(
            object : WriteReviewListener {
                override fun onWriteReviewClicked(productWithReview: ProductWithReview) {
                    showWriteReview(productWithReview.product)
                }
            }
        )

        binding.recyclerView.adapter = adapter

        // Load the next page of reviews when scrolling down reaches the end of the list
        binding.recyclerView.onScrolled { _, _, dy ->
            if (dy <= 0) return@onScrolled

            // Stops quietly if the layout manager is unset or is not a LinearLayoutManager.
            val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return@onScrolled

            val visibleItemCount = layoutManager.childCount.orZero()
            val totalItemCount = layoutManager.itemCount
            val pastVisibleItem = layoutManager.findFirstVisibleItemPosition()

            // Fires when the last child is at or past the end of the list. For example, 5 visible
            // children starting at position 15 of 20 items gives 5 + 15 = 20 >= 20, which requests
            // another page. The check can pass on each further downward scroll event while the end
            // stays in view.
            if (visibleItemCount + pastVisibleItem >= totalItemCount) {
                viewModel.loadMoreReviews()
            }
        }
    }

    private fun registerObservers() {
        setupObserver(viewModel.productWithReviewLiveData to ::productWithReviewObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
    }

    private fun productWithReviewObserver(productWithReview: ProductWithReview) {
        // The safe call skips the update if the adapter has not been created yet.
        adapter?.setProductWithReview(productWithReview)
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.visible()
        } else {
            binding.progressIndicator.gone()
        }
    }

    private fun showWriteReview(product: Storefront.Product) {
        val intent = Intent(this, WriteReviewActivity::class.java)

        // The Storefront.Product instance is put into the intent under the "product" key.
        intent.putExtra("product", product)

        startActivity(intent)
    }

}
