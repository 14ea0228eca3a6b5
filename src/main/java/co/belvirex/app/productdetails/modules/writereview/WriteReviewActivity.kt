/*
 * Collects a review of a product passed in the extras and hands it to WriteReviewViewModel on
 * submit. The view model reports back through three streams. Progress toggles the indicator, a
 * sent event shows a toast and closes the screen, and an error event shows a toast while the form
 * stays filled for another try.
 */
package co.belvirex.app.productdetails.modules.writereview

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ActivityWriteReviewBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.setupToolbar
import com.shopify.buy3.Storefront

/**
 * A form for a review of the product in the "product" extra, its stars preset from the "rating"
 * extra; sending it closes the screen.
 */
class WriteReviewActivity : BaseToolbarActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[WriteReviewViewModel::class.java] }
    private lateinit var binding: ActivityWriteReviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWriteReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.pdp_write_review)

        // A launch without a product ends the screen here, before the submit listener and
        // observers are set, so nothing below runs.
        val product = intent.getSerializableExtra(PRODUCT_KEY) as? Storefront.Product ?: return finish()
        binding.productTitle.text = product.title
        // Defaults to zero stars when the opener sent no rating.
        binding.ratingBar.rating = intent.getFloatExtra(RATING_KEY, 0f)
        binding.submitButton.setSafeOnClickListener {
            // The bar's float rating is cut to an int, so 3.5 stars send 3.
            viewModel.submit(
                product = product,
                rating = binding.ratingBar.rating.toInt(),
                title = binding.reviewTitle.text.toString(),
                body = binding.reviewBody.text.toString(),
                name = binding.reviewerName.text.toString(),
                email = binding.reviewerEmail.text.toString()
            )
        }

        setupObserver(viewModel.progressLiveData to { binding.progressIndicator.setVisible(it) })
        setupSingleEventObserver(viewModel.reviewSentLiveEvent to {
            Toast.makeText(this, R.string.write_review_sent, Toast.LENGTH_SHORT).show()
            finish()
        })
        setupSingleEventObserver(viewModel.errorLiveEvent to {
            Toast.makeText(this, R.string.write_review_error, Toast.LENGTH_SHORT).show()
        })
    }

    companion object {
        /**
         * Read here and written by the product page when it opens this form.
         */
        const val PRODUCT_KEY = "product"
        const val RATING_KEY = "rating"
    }
}
