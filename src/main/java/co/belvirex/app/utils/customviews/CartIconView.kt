/*
 * Cart icon view that inflates its layout into itself and draws the icon for a product count,
 * starting at zero before any update.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.belvirex.app.utils.drawables.CartIconDrawableHelper
import co.belvirex.commonui.databinding.ViewCartIconBinding

class CartIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewCartIconBinding

    init {
        binding = ViewCartIconBinding.inflate(LayoutInflater.from(context), this, true)
        setDrawable(0)
    }

    fun updateProductsCount(count: Int) {
        setDrawable(count)
    }

    /**
     * Every call creates a new CartIconDrawableHelper and a fresh drawable. Nothing remembers the
     * last count, so passing the same count again still rebuilds the image.
     */
    private fun setDrawable(productCount: Int) {
        val drawable = CartIconDrawableHelper().build(context, productCount)
        binding.cartIcon.setImageDrawable(drawable)
    }
}
