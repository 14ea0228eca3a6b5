/*
 * Wraps a center-cropped ImageView in a MaterialCardView and fills it through Glide.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

/**
 * An image in a rounded card, loaded from a URL.
 */
class CardImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    /**
     * Center crop fills the card and trims whatever overflows.
     */
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        // Match-parent in both directions, so the image covers the whole card.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setUrl(url: String) {
        // Glide.with(this) ties the request to this view's host lifecycle, and loading into the
        // same ImageView cancels any earlier request.
        Glide.with(this).load(url).into(imageView)
    }
}
