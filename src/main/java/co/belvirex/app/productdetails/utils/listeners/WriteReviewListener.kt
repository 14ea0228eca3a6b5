/*
 * Receives the product and its reviews when the write-review button is tapped.
 */
package co.belvirex.app.productdetails.utils.listeners

import co.belvirex.app.models.app.ProductWithReview

interface WriteReviewListener {
    fun onWriteReviewClicked(productWithReview: ProductWithReview)
}
