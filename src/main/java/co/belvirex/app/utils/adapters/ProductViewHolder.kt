/*
 * Base for product rows: a subclass names its views by key in getViewsList, and the setup methods
 * fill whichever of those views exist, skipping missing keys or views of another type.
 * setupProductView draws the product from its first variant; setupVariantView then redraws price,
 * discount and image for one variant; updateDiscount afterwards overrides the price of a free-gift
 * line. Each method writes only its own views, so calling them in that order lets later ones
 * refine earlier ones.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * A product row: fills the views that [getViewsList] names ("itemName" the title, "itemPrice" the
 * price, "image" the first image, "soldOut" shown when nothing is for sale) from a product. With
 * [displayOriginalPrice], a line sold below its variant's price shows that price in "itemDiscount".
 */
abstract class ProductViewHolder(
    private val glide: RequestManager,
    itemView: View,
    protected val isSpecialEligible: Boolean = false,
    protected val isSpecialBadgeEligible: Boolean = false,
    protected val filterPlusSizeImages: Boolean = false,
    protected val useDynamicProductSettings: Boolean = false,
    protected val useDynamicImageSettings: Boolean = false,
    protected val collectionImageTagMetafield: String? = null,
    protected val collectionLowestCostMetafield: Boolean = false,
    private val displayOriginalPrice: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The raw id of the variant the row shows, which the product page opens on; null for the
     * product's first variant.
     */
    var dynamicProductSettingsVariantId: String? = null
        /**
         * Only subclasses write it; nothing here sets it.
         */
        protected set

    /** Height from width, as ConstraintLayout reads it. */
    open fun getCardDimenRatio(): String = "H,168:252"

    /**
     * Called afresh by every setup method, so the map may be rebuilt on each bind.
     */
    abstract fun getViewsList(): Map<String, View>

    open fun setupProductView(product: Storefront.Product) {
        val views = getViewsList()
        (views["itemName"] as? TextView)?.text = product.title
        (views["itemPrice"] as? TextView)?.text =
            PriceHelper.getItemPrice(product.variants?.edges?.firstOrNull()?.node, product).currentPriceAsCurrency()
        (views["image"] as? ImageView)?.let { glide.load(product.image).into(it) }
        // A null availableForSale counts as false, so the sold-out view shows.
        views["soldOut"]?.visibility = if (product.availableForSale.orFalse()) View.GONE else View.VISIBLE
        // Runs after the text and the image load have been set, so subclasses size the image last.
        setImageAspectRatio()
    }

    open fun setImageAspectRatio() {}

    /**
     * Shows the variant whose raw id is [variantId] (the first variant when none matches) of
     * [product] (its title in "itemName"): its price in "itemPrice", the compare-at price in
     * "itemDiscount" when discounted, its image.
     */
    fun setupVariantView(product: Storefront.Product, variantId: String?): VariantView {
        val variants = product.variants?.edges?.map { it.node }.orEmpty()
        // Falls back to the first variant when no raw id matches; with no variants at all, variant
        // is null and PriceHelper is asked with a null variant.
        val variant = variants.firstOrNull { RawIdHelper.rawId(it) == variantId } ?: variants.firstOrNull()
        val views = getViewsList()
        (views["itemName"] as? TextView)?.text = product.title
        val itemPrice = PriceHelper.getItemPrice(variant, product)
        (views["itemPrice"] as? TextView)?.text = itemPrice.currentPriceAsCurrency()
        (views["itemDiscount"] as? TextView)?.let {
            // Visibility and text are both written each time, so a recycled row never keeps
            // another product's discount.
            it.visibility = if (itemPrice.hasDiscount()) View.VISIBLE else View.GONE
            it.text = itemPrice.originalPrice?.asCurrency()
        }
        // A variant without an image leaves the image already shown, such as the one
        // setupProductView loaded.
        variant?.image?.url?.let { url -> (views["image"] as? ImageView)?.let { glide.load(url).into(it) } }
        // Returns the variant actually shown, which may be the fallback or null.
        return VariantView(variant)
    }

    /**
     * Goes through the raw id, so a variant not in the product's list falls back to the first one.
     */
    fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant): VariantView =
        setupVariantView(product, RawIdHelper.rawId(variant))

    /**
     * A free gift's line costs nothing: "itemPrice" shows zero and, with [displayOriginalPrice],
     * "itemDiscount" the variant's price.
     */
    fun updateDiscount(cartItem: CartItem) {
        // Other lines keep what the setup methods wrote.
        if (!cartItem.isFreeGift) return
        val views = getViewsList()
        (views["itemPrice"] as? TextView)?.text = BigDecimal.ZERO.asCurrency()
        (views["itemDiscount"] as? TextView)?.let {
            it.visibility = if (displayOriginalPrice) View.VISIBLE else View.GONE
            // A null price shows as zero.
            it.text = cartItem.variant.price?.amountAsDecimal.orZero().asCurrency()
        }
    }

    /**
     * True when the variant [variantId] (the product, when no variant matches) is not for sale.
     */
    fun isProductVariantSoldOut(product: Storefront.Product, variantId: String?): Boolean {
        val variant = product.variants?.edges?.map { it.node }?.firstOrNull { RawIdHelper.rawId(it) == variantId }
        // When no variant matches, the product's own flag decides; if that too is null, orFalse
        // makes it false and the result is true.
        return !(variant?.availableForSale ?: product.availableForSale).orFalse()
    }

    /**
     * True when the product has no variants yet, so there is nothing to sell nor to sell out.
     */
    fun isComingSoon(product: Storefront.Product): Boolean = product.variants?.edges.isNullOrEmpty()

    /**
     * The variant that [setupVariantView] showed.
     */
    class VariantView(val variant: Storefront.ProductVariant?)
}
