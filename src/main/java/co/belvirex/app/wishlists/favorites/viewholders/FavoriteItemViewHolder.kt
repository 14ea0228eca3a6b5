/*
 * Displays one favorited product variant in the favorites list and routes taps to a listener. bind
 * stores the row's product, then lets the ProductViewHolder base fill the shared product views,
 * which this class exposes through getViewsList. setupView then sets the title, the add-to-bag
 * button and the availability tag. It ends by re-anchoring the title, reading the promo overlay's
 * visibility as the earlier steps left it.
 */
package co.belvirex.app.wishlists.favorites.viewholders

import android.view.View
import android.view.ViewGroup

import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.getSafeTitle
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FavoritesListItemBinding
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commonandroid.extensions.recyclerview.getString
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank

import com.bumptech.glide.RequestManager

import androidx.constraintlayout.widget.ConstraintSet

class FavoriteItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val listener: FavoriteListener,
    view: View = parent.inflate(R.layout.favorites_list_item),
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : ProductViewHolder(glideManager, view) {

    private val binding = FavoritesListItemBinding.bind(view)
    /**
     * Read once at construction, and a missing setting counts as disabled. When it is enabled, the
     * add-to-bag button stays hidden even for available items.
     */
    private val customAddToCartEnabled =
        belvirexConfiguration.settings?.settingConfig?.hasCustomAddToCart.orFalse()
    /**
     * Holds the last bound product, which the item click reads at tap time so a recycled holder
     * reports its current row. If it is null, taps do nothing.
     */
    private var favoriteItem: ProductWithVariantId? = null

    init {
        itemView.setSafeOnClickListener {
            favoriteItem?.let {
                listener.onItemClick(it)
            }
        }
    }

    /**
     * Exposes this layout's views to the base class under string keys; note that the discount key
     * maps to the original price view.
     */
    override fun getViewsList(): Map<String, View> {
        return mutableMapOf(
            "itemPrice" to binding.itemActualPrice,
            "itemName" to binding.itemName,
            "itemDiscount" to binding.itemOriginalPrice,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "image" to binding.favVariantImg,
            "soldOut" to binding.unavailableTag
        )
    }

    /**
     * A null item clears favoriteItem but skips all view setup, so the views keep whatever was
     * last drawn.
     */
    fun bind(item: FavoriteItem.Item?) {
        favoriteItem = item?.product

        item?.product?.let { safeItem ->
            setupProductView(safeItem.product)
            setupView(safeItem)
        }
    }

    private fun setupView(favoriteItem: ProductWithVariantId) {
        with(binding) {
            val variant = setupVariantView(favoriteItem.product, favoriteItem.variantId).variant

            // A missing or blank title is set explicitly to an empty string, so a recycled row
            // never keeps the previous row's title.
            variant?.getSafeTitle().doIfNotNullOrBlank(
                action = {
                    itemName.text = it
                },
                fallback = {
                    itemName.text = ""
                }
            )

            addFavToBagBtn.setText(shopifyStoreRepository.getAddToCartRes())
            // The click uses the variant resolved at bind time, and a null variant makes the tap
            // do nothing. The listener gets the variant id as a string plus the whole favorite
            // entry.
            addFavToBagBtn.setSafeOnClickListener {
                variant?.let {
                    val variantId = it.id.toString()

                    listener.onAddToCart(
                        variantId = variantId,
                        productVariantId = favoriteItem
                    )
                }
            }

            val productVariantSoldOut = isProductVariantSoldOut(favoriteItem.product, favoriteItem.variantId)

            // Coming soon is checked before sold out, so a product that is both shows the coming
            // soon tag. Both of these cases hide the add button.
            when {
                isComingSoon(favoriteItem.product) -> {
                    unavailableTag.text = getString(co.belvirex.app.utils.R.string.coming_soon)
                    unavailableTag.visible()
                    addFavToBagBtn.gone()
                }
                productVariantSoldOut -> {
                    unavailableTag.text = getString(co.belvirex.app.utils.R.string.sold_out)
                    unavailableTag.visible()
                    addFavToBagBtn.gone()
                }
                else -> {
                    unavailableTag.gone()
                    // An available item hides the tag, and the button shows only when custom add
                    // to cart is off. For example, with the setting on, both the tag and the
                    // button are hidden.
                    addFavToBagBtn.setVisible(!customAddToCartEnabled)
                }
            }

            managePromoVisibilityConstraints()
        }
    }

    /**
     * Clones the container's current constraints, changes only the title's top link, and applies
     * them back. Both branches set that link explicitly, so a recycled row never keeps the
     * previous row's anchor.
     */
    private fun managePromoVisibilityConstraints() = with(binding) {
        if (promoBannerImageOverlay.isVisible) {
            val set = ConstraintSet().apply {
                clone(ctrContainer)
                connect(
                    itemName.id, ConstraintSet.TOP,
                    promoBannerImageOverlay.id, ConstraintSet.TOP
                )
            }
            set.applyTo(ctrContainer)
        } else {
            val set = ConstraintSet().apply {
                clone(ctrContainer)
                // Without the overlay, the title's top aligns with the image's top with a 12 pixel
                // margin, the unit ConstraintSet margins take.
                connect(
                    itemName.id, ConstraintSet.TOP,
                    favVariantImg.id, ConstraintSet.TOP, 12
                )
            }
            set.applyTo(ctrContainer)
        }
    }
}
