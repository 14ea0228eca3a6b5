/*
 * Binds a paged products list and reports three kinds of taps: the row, its quick add button and
 * its favorite button. The products and the favorite settings are adapter state read by every
 * holder at bind, and setting either redraws all rows. Binding the last row asks the scroll
 * listener for more, guarded by bottomReachedAtCount so each list length asks once.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.databinding.ItemProductsListBinding
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commonui.listeners.FavoriteButtonListener
import co.belvirex.commonui.listeners.ScrollBottomListener

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

/**
 * The rows of a products list: image, title and price, the favorite button when the favorite
 * settings show it, the quick add button when enabled. A tap opens the product as seen from
 * [source] (in [collection] when the list is a collection's); binding the last row tells
 * [scrollBottomListener] (once per row count), so the list can load its next page.
 */
class ProductsListAdapter(
    private val requestManager: RequestManager,
    private val listener: ItemsClickListener,
    private val source: ProductViewSource,
    private val scrollBottomListener: ScrollBottomListener? = null,
    private val isQuickAddEnabled: Boolean = false,
    private val favoriteListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection? = null,
    @Suppress("unused") private val countdownTimerListener: CountdownTimerListener? = null,
    private val isCollection: Boolean = false,
    private val context: Context
) : RecyclerView.Adapter<ProductsListAdapter.ProductsListViewHolder>() {

    /**
     * Redraws every row; bottomReachedAtCount is kept, so only a list of a new length triggers the
     * next request.
     */
    var products: List<ProductWithVariant> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The row count at the last bottom reached, so a page that added no rows asks no more. */
    private var bottomReachedAtCount = 0

    /**
     * Until settings arrive the favorite button stays hidden.
     */
    private var favoriteSettingsData = ProductsListFavoriteSettingsData(showFavoriteButton = false, isSessionExpired = true)

    fun setProductsListFavoriteSettingsData(productsListFavoriteSettingsData: ProductsListFavoriteSettingsData) {
        favoriteSettingsData = productsListFavoriteSettingsData
        notifyDataSetChanged()
    }

    /**
     * Inflates with the adapter's context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductsListViewHolder(ItemProductsListBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ProductsListViewHolder, position: Int) {
        holder.bind(products[position])
        // With 20 products, binding row 19 stores 20 and asks once; scrolling back to row 19 asks
        // nothing; after a page brings 40, row 39 asks again. A page that adds nothing leaves 20
        // and stops the requests, while a list that shrinks to 10 differs from 20 and asks.
        if (position == products.lastIndex && products.size != bottomReachedAtCount) {
            bottomReachedAtCount = products.size
            scrollBottomListener?.onBottomReached()
        }
    }

    override fun getItemCount(): Int = products.size

    /**
     * Inner, so holders read the adapter's listeners, source, collection and favorite settings
     * directly.
     */
    inner class ProductsListViewHolder(private val binding: ItemProductsListBinding) :
        ProductViewHolder(requestManager, binding.root) {

        /**
         * Set by bind; handlers read it at tap time, and before the first bind a tap does nothing.
         */
        private var item: ProductWithVariant? = null

        init {
            binding.root.setSafeOnClickListener {
                val item = item ?: return@setSafeOnClickListener
                // Collection id and title go along only when isCollection is set;
                // bindingAdapterPosition is NO_POSITION if the row is tapped while leaving the
                // list.
                listener.onProductClicked(
                    ProductWithIntentParams(
                        product = item.product,
                        source = source,
                        collectionRawId = collection?.id?.takeIf { isCollection },
                        collectionTitle = collection?.displayTitle?.takeIf { isCollection },
                        adapterPosition = bindingAdapterPosition
                    )
                )
            }
            binding.quickAddButton.setSafeOnClickListener {
                // Quick add always passes the collection, whether or not isCollection is set.
                item?.let { listener.onQuickAddClicked(it.product, collection) }
            }
            binding.favoriteButton.setEventListener(object : FavoriteButtonListener {
                override fun onEvent(button: ImageView?, buttonState: Boolean) {
                    // buttonState is forwarded as given; without a favoriteListener the tap
                    // reports nothing.
                    item?.let { favoriteListener?.onFavoriteClicked(buttonState, it.product) }
                }
            })
        }

        /**
         * No itemDiscount or soldOut keys, so the base setup leaves those parts out.
         */
        override fun getViewsList(): Map<String, View> = mapOf(
            "itemName" to binding.itemNameTextView,
            "itemPrice" to binding.itemPriceTextView,
            "image" to binding.productImageImageView
        )

        fun bind(productWithVariant: ProductWithVariant) {
            item = productWithVariant
            setupProductView(productWithVariant.product)
            binding.quickAddButton.setVisible(isQuickAddEnabled)
            // Shown only when the settings allow it and a listener receives the taps.
            binding.favoriteButton.setVisible(favoriteSettingsData.showFavoriteButton && favoriteListener != null)
            // The checked state comes from the item on every bind, so a recycled row shows this
            // product's favorite state.
            binding.favoriteButton.isChecked = productWithVariant.favorite
        }
    }
}
