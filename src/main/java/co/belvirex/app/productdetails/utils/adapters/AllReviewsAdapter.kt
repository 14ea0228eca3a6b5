/*
 * Shows the data given to setProductWithReview and shows nothing before the first call. Position 0
 * is always the header, and every later position is one review, shifted by one to skip the header.
 * The header's button hands the whole ProductWithReview to the listener.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemReviewBinding
import co.belvirex.app.productdetails.databinding.ItemReviewsHeaderBinding
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener

/**
 * The reviews screen's list: a header with the average and the write-review button, then one row
 * per review.
 */
class AllReviewsAdapter(private val writeReviewListener: WriteReviewListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first setProductWithReview, which keeps the list empty until then.
     */
    private var productWithReview: ProductWithReview? = null

    fun setProductWithReview(productWithReview: ProductWithReview) {
        this.productWithReview = productWithReview
        // A full redraw, since the whole data set is replaced at once.
        notifyDataSetChanged()
    }

    /**
     * Reviews plus the header: three reviews give four rows, and zero reviews still give the
     * header once data is set.
     */
    override fun getItemCount(): Int = productWithReview?.let { it.review.reviews.size + 1 } ?: 0

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else REVIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            HeaderViewHolder(ItemReviewsHeaderBinding.inflate(inflater, parent, false))
        } else {
            ReviewViewHolder(ItemReviewBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no data set yet, nothing is bound.
        val productWithReview = productWithReview ?: return
        when (holder) {
            is HeaderViewHolder -> with(holder.binding) {
                reviewsSummary.text = root.context.getString(
                    R.string.pdp_reviews_summary,
                    productWithReview.review.averageRating,
                    productWithReview.review.total
                )
                // The listener gets the data bound at this moment; the next bind replaces it with
                // the current data.
                writeReviewButton.setOnClickListener { writeReviewListener.onWriteReviewClicked(productWithReview) }
            }
            is ReviewViewHolder -> with(holder.binding) {
                // Position 1 reads reviews[0], and so on.
                val review = productWithReview.review.reviews[position - 1]
                reviewScore.text = root.context.getString(R.string.pdp_review_score, review.score)
                reviewTitle.text = review.title
                reviewContent.text = review.content
                reviewUser.text = review.user
            }
        }
    }

    class HeaderViewHolder(val binding: ItemReviewsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class ReviewViewHolder(val binding: ItemReviewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * View type ids; they only need to differ from each other.
     */
    private companion object {
        const val HEADER = 0
        const val REVIEW = 1
    }
}
