/*
 * Binds a reviews item into a summary line and two buttons that call the page listener. The item
 * is hidden and left unbound while it has no product-with-review, so neither button can reach the
 * listener with a null product.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockReviewsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ReviewsViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The reviews' average and count with a button to all of them, and the write-review button; it
 * stays empty until the reviews load.
 */
class ReviewsBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_reviews) {

    private val binding = ItemBlockReviewsBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val reviews = block as? ReviewsViewItem ?: return
        val productWithReview = reviews.productWithReview
        itemView.setVisible(productWithReview != null)
        // Returns after hiding, so the views keep the text and listeners of any earlier bind until
        // a product arrives.
        productWithReview ?: return
        binding.reviewsSummary.text = itemView.context.getString(
            R.string.pdp_reviews_summary, reviews.averageRating ?: 0f, reviews.numberOfReviews
        )
        binding.seeAllReviewsButton.setVisible(reviews.showReviews)
        binding.seeAllReviewsButton.setSafeOnClickListener { listener.openReviews(productWithReview) }
        // The write-review call gets 0f as its first argument and the product held inside the
        // product-with-review.
        binding.writeReviewButton.setSafeOnClickListener { listener.openWriteReview(0f, productWithReview.product) }
    }
}
