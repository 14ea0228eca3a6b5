/*
 * Shows the items of one wishlist, chosen by the wishlistId navigation argument, and turns the
 * view model's LiveData streams into screen changes. onCreateView asks FavoritesViewModel to load
 * the wishlist. onViewCreated attaches the adapter, swipe buttons and observers, and onResume asks
 * the view model to refresh from its wishlist cache. The adapter and swipe buttons pass clicks,
 * scrolling and row positions back to the same view model, which answers through the observers
 * that update the list, counts, dialogs and navigation. The options menu and the cart observer
 * share cartMenuItem and cartProductCount, so the cart badge is right whichever of them runs
 * first.
 */
package co.belvirex.app.wishlists.favorites

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.drawables.CartIconDrawableHelper
import co.belvirex.app.utils.extensions.setThemeIconColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentFavoriteBinding
import co.belvirex.app.wishlists.editFavorite.EditFavoriteItemDialogFragment
import co.belvirex.app.wishlists.favorites.adapters.FavoritesAdapter
import co.belvirex.app.wishlists.favorites.pokos.WishlistItemUpdatedData
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commonandroid.setColor
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.menu.setMenuItemTextColor
import co.belvirex.commonandroid.extensions.navigation.navigateByRoute
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.customviews.SwipeButton
import co.belvirex.commonui.extensions.activity.share
import co.belvirex.commonui.helpers.SwipeHelper
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.helpers.HmacSHA256Helper

import com.bumptech.glide.Glide
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.ProductViewSource

import java.util.Locale

class FavoritesFragment : BaseFragmentBinding<FragmentFavoriteBinding>() {

    /**
     * Set in onCreateOptionsMenu and null until the menu is built, so cartItemCountObserver only
     * redraws the icon once the item exists.
     */
    private var cartMenuItem: MenuItem? = null
    /**
     * Last cart count received from the view model, starting at 0. It is kept so that a menu built
     * after the count arrived still draws the right badge.
     */
    private var cartProductCount: Int = 0

    private val args by navArgs<FavoritesFragmentArgs>()

    /**
     * Scoped to the fragment through ViewModelProvider(this), so it outlives the view and is
     * reused when the view is recreated.
     */
    private val viewModel: FavoritesViewModel by lazy {
        ViewModelProvider(this).get(FavoritesViewModel::class.java)
    }

    /**
     * Created on first use in setupView. The view model serves as both the favorite listener and
     * the scroll-bottom listener, so item actions and requests at the list end go straight to it.
     */
    private val adapter by lazy {
        FavoritesAdapter(
            glide = Glide.with(this),
            favoriteListener = viewModel,
            scrollBottomListener = viewModel
        )
    }

    companion object {
        /**
         * Swipe button width in dp, converted to pixels in setupSwipeAction.
         */
        private const val SWIPE_DIMENSION = 67f
    }

    // CREATE/INFLATE VIEW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        // showLogo is false only when navigateByRoute() is true and the showLogo argument is true.
        // For example, route navigation with no showLogo argument gives !true || !false = true. A
        // missing arguments bundle counts as false through orFalse.
        val isNavigation = findNavController().navigateByRoute()
        viewModel.getSelectedWishlist(args.wishlistId, showLogo = !isNavigation || !arguments?.getBoolean("showLogo").orFalse())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        setupObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val isNavigation = findNavController().navigateByRoute()

        inflater.inflate(R.menu.menu_favorites_actions, menu)
        // With multiple wishlists, the back arrow is tinted with the merchant theme color when one
        // is set. Delete list stays only when args.deletable is true, and it is drawn in the
        // delete alert color. With a single wishlist, rename and delete are both removed, and Up
        // is shown only when navigateByRoute() is false.
        if (viewModel.supportsMultipleWishlists) {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back)
            BelvirexConfiguration.merchantThemeIcon?.let { color -> drawable?.setColor(color) }
            findActivity<BaseActivity>()?.supportActionBar?.setHomeAsUpIndicator(drawable)
            menu.setThemeIconColor()
            if (args.deletable) {
                menu.findItem(R.id.favoriteDeleteList).setMenuItemTextColor(requireContext(), R.color.deleteAlertColor)
            } else {
                menu.removeItem(R.id.favoriteDeleteList)
            }
        } else {
            findActivity<BaseActivity>()?.supportActionBar?.setDisplayHomeAsUpEnabled(!isNavigation)
            menu.removeItem(R.id.favoriteEditName)
            menu.removeItem(R.id.favoriteDeleteList)
        }

        // The icon is drawn from cartProductCount, so a count that arrived before the menu existed
        // still shows.
        cartMenuItem = menu.findItem(R.id.cart)
        cartMenuItem?.let {
            it.icon = CartIconDrawableHelper().build(
                requireContext(),
                cartProductCount
            )
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cart -> {
                navigateToCart()
                return true
            }
            R.id.favoriteDeleteList -> {
                // showDeleteListDialog always returns true, marking the click handled. The
                // deletion itself only runs from the dialog's positive button.
                return showDeleteListDialog()
            }
            R.id.favoriteEditName -> {
                startWishlistNamingFragment()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on the first start, so the list is
        // redrawn from the view model's cache each time.
        viewModel.refreshUIFromWishlistCache()
    }

    override fun onDestroyView() {
        // The adapter is a fragment-level lazy field reused across view recreation, so it is
        // unhooked from the old RecyclerView before the view is destroyed.
        binding.favoritesRecyclerView.adapter = null
        super.onDestroyView()
    }

    // FUNCTIONS (non-observers)

    private fun setupView() {
        with(binding.favoritesEmptyStateView) {
            this.context.getString(
                R.string.favorites_no_items_text
            ).uppercase(Locale.ROOT)
            // textSize in this setter is in sp, so the action button text becomes 15sp.
            findViewById<TextView>(R.id.actionButton).textSize = 15f
        }

        with(binding.favoritesRecyclerView) {
            adapter = this@FavoritesFragment.adapter
        }

        // Runs after the adapter is set, so swipe positions map onto the adapter's rows.
        setupSwipeAction()
    }

    private fun showDeleteListDialog(): Boolean {
        // Only the positive button calls viewModel.deleteListDialogAction. Cancel, or dismissal
        // since cancelable is true, leaves the list untouched.
        DialogHelper.showAlertDialog(
            context = requireContext(),
            title = getString(R.string.delete_wishlist_title),
            message = getString(R.string.delete_wishlist_message),
            positiveButtonText = R.string.delete_button,
            negativeButtonText = R.string.cancel_button,
            positiveCallback = viewModel::deleteListDialogAction,
            cancelable = true
        )
        return true
    }

    private fun navigateToCart() {
        CartNavigator.openCartFromSource(
            context = requireContext(),
            source = CartViewSource.icon
        )
    }

    private fun startWishlistNamingFragment() {
        val controller = findNavController()

        // Route navigation uses a string route built from the id; for example, wishlistId 42 gives
        // wishlists/42/edit. Otherwise the generated direction carries the same id.
        if (controller.navigateByRoute()) {
            controller.navigate("wishlists/${args.wishlistId}/edit")
        } else {
            val action =
                FavoritesFragmentDirections.actionWishlistNaming(args.wishlistId)
            controller.navigate(action)
        }
    }

    // OBSERVERS

    private fun setupObservers() {
        // Each pair binds one view model stream to one observer method below. Only the
        // delete-wishlist confirmation uses setupSingleEventObserver, and its observer takes no
        // value.
        with(viewModel) {
            setupObserver(favoriteItemsLiveData to ::favoriteItemsObserver)
            setupObserver(showEmptyViewLiveData to ::showEmptyViewObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(shareClickSingleEvent to ::buildUrlToShareObserver)
            setupObserver(itemClickSingleEvent to ::itemObserver)
            setupObserver(itemsCountLiveData to ::itemsCountObserver)
            setupObserver(itemDeletedLiveData to ::itemDeletedObserver)
            setupObserver(editItemClickedLiveEvent to ::editItemClickedObserver)
            setupObserver(itemEditedLiveEvent to ::itemEditedObserver)
            setupSingleEventObserver(confirmDeleteWishlistClickedEvent to ::confirmDeleteWishlistClickedObserver)
            setupObserver(favoriteProductErrorLiveEvent to ::favoriteProductErrorObserver)
            setupObserver(cartItemsCountLiveData to ::cartItemCountObserver)
            setupObserver(selectedWishlistNameLiveData to ::selectedWishlistNameObserver)
            setupObserver(userLoggedIn to ::userLoggedInObserver)
        }
    }

    private fun userLoggedInObserver(isLoggedIn: Boolean) {
        val controller = findNavController()
        // Sends the user to sign-in, tagged with the favorites page source, only under route
        // navigation and only when logged out. In every other case nothing happens.
        if (controller.navigateByRoute()) {
            if (!isLoggedIn) {
                controller.navigate("sign-in?source=${AccountCreateSource.favorites_page}")
            }
        }
    }

    private fun favoriteItemsObserver(items: List<FavoriteItem>) {
        adapter.setItems(items)
    }

    private fun itemObserver(item: ProductWithVariantId) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            product = item.product,
            source = ProductViewSource.wishlist,
            variantId = item.variantId
        )
    }

    /**
     * itemsCount both picks the plural form and fills in the number, so a count of 1 and a count
     * of 3 can use different wording.
     */
    private fun itemsCountObserver(itemsCount: Int) {
        binding.favoriteItemsCount.text =
            binding.favoriteItemsCount.resources.getQuantityString(R.plurals.products_items_count, itemsCount, itemsCount)
    }

    private fun itemDeletedObserver(position: Int) {
        // Removes a single row by position instead of replacing the whole list as setItems does.
        adapter.deleteItem(position)
    }

    private fun editItemClickedObserver(wishlistVariant: WishlistItemUpdatedData) {
        // The dialog is shown with childFragmentManager, so it belongs to this fragment. Its
        // callback hands the edited item to viewModel.onItemEdited.
        val dialogFragment = EditFavoriteItemDialogFragment.newInstance(
            productWithVariantId = wishlistVariant.productWithVariantId,
            wishlistId = wishlistVariant.wishlistId
        ) { item ->
            viewModel.onItemEdited(item)
        }
        dialogFragment.show(childFragmentManager, dialogFragment.tag)
    }

    private fun confirmDeleteWishlistClickedObserver() {
        navigateBack()
    }

    private fun itemEditedObserver(fields: Pair<Int, FavoriteItem.Item>) {
        // first is the adapter position and second is the item that replaces the row there.
        adapter.replaceItem(fields.first, fields.second)
    }

    private fun selectedWishlistNameObserver(wishlistName: String) {
        // An empty name leaves the current action bar title unchanged.
        if (wishlistName.isNotEmpty()) {
            (activity as? BaseActivity)?.supportActionBar?.run { title = wishlistName }
        }
    }

    private fun cartItemCountObserver(count: Int) {
        // The count is saved even before the menu exists, then the badge is redrawn only if the
        // cart item is present.
        cartProductCount = count
        cartMenuItem?.let {
            it.icon = CartIconDrawableHelper().build(
                requireContext(),
                count
            )
        }
    }

    private fun favoriteProductErrorObserver(error: String) {
        // No dialog is shown when findActivity returns no BaseActivity.
        findActivity<BaseActivity>()?.let {
            DialogHelper.showErrorDialog(it, error)
        }
    }

    private fun showEmptyViewObserver(isEmpty: Boolean) {
        // The list and the empty state swap visibility. gone() takes the hidden one out of layout.
        if (isEmpty) {
            binding.favoritesRecyclerView.gone()
            binding.favoritesEmptyStateView.visible()
        } else {
            binding.favoritesRecyclerView.visible()
            binding.favoritesEmptyStateView.gone()
        }
    }

    private fun progressObserver(isLoading: Boolean) {
        // While loading, the list becomes invisible rather than gone, so it keeps its space, and
        // the count label is hidden. When loading ends, the indicator is removed and both come
        // back.
        if (isLoading) {
            binding.progressIndicator.visible()
            binding.favoritesRecyclerView.invisible()
            binding.favoriteItemsCount.gone()
        } else {
            binding.progressIndicator.gone()
            binding.favoriteItemsCount.visible()
            binding.favoritesRecyclerView.visible()
        }
    }

    private fun buildUrlToShareObserver(userId: String) {
        // Builds an https link with path pages/wishlist and two query parameters: cid, the user
        // id, and ctk, an HMAC-SHA256 computed from that same id. The built URI is then turned
        // into share text and passed to shareWishlist.
        val uriBuilder = Uri.Builder()
            .scheme("https")
            .authority("https://cdn.example/files/wishlist-share.jpg")
            .appendPath("pages")
            .appendPath("wishlist")
            .appendQueryParameter("cid", userId)
            .appendQueryParameter("ctk", HmacSHA256Helper.encode("HMAC_KEY_PLACEHOLDER", userId))

        val uriToShare = uriBuilder.build()
        shareWishlist(formattedTextToShare(uriToShare))
    }

    // EXTRAS

    private fun setupSwipeAction() {
        // The helper object is created and not stored. Its constructor receives the activity, the
        // RecyclerView and the button width in pixels.
        object : SwipeHelper(
            requireActivity(),
            binding.favoritesRecyclerView,
            DimensionHelper.convertDpToPixel(SWIPE_DIMENSION, requireContext())
        ) {
            /**
             * Adds the buttons for a row in this order: add to cart, then delete. Each listener
             * receives the swiped position and passes it to the view model.
             */
            override fun instantiateSwipeButton(
                viewHolder: RecyclerView.ViewHolder,
                buffer: MutableList<SwipeButton>
            ) {
                buffer.add(
                    SwipeButton(
                        context = requireContext(),
                        drawableRes = R.drawable.ic_cart,
                        backgroundColorRes = R.color.shoppingListDataSource,
                        listener = { position -> viewModel.addToCart(position) }
                    )
                )

                buffer.add(
                    SwipeButton(
                        context = requireContext(),
                        drawableRes = R.drawable.ic_delete_forever,
                        backgroundColorRes = R.color.shoppingListDataSource,
                        listener = { position -> viewModel.deleteItem(position) }
                    )
                )
            }
        }
    }

    private fun formattedTextToShare(uriToShare: Uri): String {
        val appName = getString(R.string.app_name)
        // The URI text is appended straight after the localized message formatted with the app
        // name. No separator is added here.
        return ResourceRepository.getString(R.string.share_wishlist_message, appName) + uriToShare
    }

    private fun shareWishlist(textToShare: String) {
        // Nothing is shared when findActivity returns no BaseActivity.
        findActivity<BaseActivity>()?.share(textToShare)
    }
}
