/*
 * Shows the signed-in user's wishlists in a recycler view and turns the view model's events into
 * navigation, a delete dialog and progress state. The binding is inflated first, observers are
 * then wired to the view model's live data, and then the list is attached. Row actions from the
 * adapter and the options-menu create button are forwarded to the view model, which answers
 * through the observed events. Each resume refetches the wishlists. Most navigation handlers
 * choose between string routes and generated directions, depending on navigateByRoute().
 */
package co.belvirex.app.wishlists.wishlistSelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.extensions.setThemeIconColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistSelection.adapters.WishlistSelectionAdapter
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.navigation.navigateByRoute
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.AccountCreateSource

class WishlistSelectionFragment : BaseFragmentBinding<FragmentWishlistSelectionBinding>(),
    WishlistSelectionClickListener {

    /**
     * Lazily scoped to this fragment, so the instance is first created when setupObservers runs in
     * onCreateView and persists across configuration changes.
     */
    private val wishlistSelectionViewModel: WishlistSelectionViewModel by lazy {
        ViewModelProvider(this).get(WishlistSelectionViewModel::class.java)
    }

    /**
     * Created with the fragment instance rather than the view, so it outlives each view;
     * onDestroyView detaches it for that reason.
     */
    private val wishlistSelectionAdapter = WishlistSelectionAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called, and
        // the create button does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned before the observers are set up, because their callbacks read
        // binding.
        _binding = FragmentWishlistSelectionBinding.inflate(inflater, container, false)

        setupObservers()
        setupViews()

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_my_wishlists, menu)
        menu.setThemeIconColor()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to consume the create tap; any other item falls through to the default
            // handling.
            R.id.createWishlistBtn -> {
                wishlistSelectionViewModel.onCreateWishlistClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // Refetching on every resume reloads the list after the user returns from the create, edit
        // or detail screens.
        wishlistSelectionViewModel.fetchWishlists()
        super.onResume()
    }

    override fun onDestroyView() {
        // Detaching releases the adapter's hold on the destroyed RecyclerView, since the adapter
        // outlives the view.
        binding.wishlistSelectionRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onWishlistClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onWishlistClicked(wishlist)
    }

    override fun onItemEditClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onEditWishlistClicked(wishlist)
    }

    override fun onItemDeleteClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onDeleteWishlistClicked(wishlist)
    }

    private fun setupViews() {
        binding.wishlistSelectionRecyclerView.apply {
            // Shift the children down by the selection margin
            offsetChildrenVertical(
                context.resources.getDimension(R.dimen.wishlist_selection_margin).toInt()
            )
            adapter = wishlistSelectionAdapter
        }
    }

    private fun setupObservers() = with(wishlistSelectionViewModel) {
        setupObserver(progressLiveData to ::progressObserver)
        setupObserver(userLoggedIn to ::userLoggedInObserver)
        setupObserver(userWishlistsLiveData to ::userWishlistObserver)
        setupObserver(wishlistClickedSingleEvent to ::wishlistClickedObserver)
        setupObserver(editWishlistClickedSingleEvent to ::editWishlistClickedObserver)
        setupObserver(deleteWishlistClickedSingleEvent to ::deleteWishlistClickedObserver)
        setupSingleEventObserver(
            createWishlistClickedSingleEvent to ::createWishlistClickedObserver
        )
    }

    @VisibleForTesting
    fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    @VisibleForTesting
    fun userWishlistObserver(wishlistData: Pair<List<Wishlist>, Boolean>) {
        // The second flag suppresses the automatic jump to a wishlist.
        val (wishlists, doNotNavigate) = wishlistData
        // Example: with route navigation on, the flag false and two wishlists, the first wishlist
        // opens with showLogo=true and the adapter is never filled. An empty list, the flag set to
        // true, or route navigation off all show the list instead.
        if (findNavController().navigateByRoute() && !doNotNavigate && wishlists.isNotEmpty()) {
            // Open the first wishlist directly instead of showing the list
            findNavController().navigate("wishlists/${wishlists[0].listId}?showLogo=true")
        } else {
            wishlistSelectionAdapter.wishlists = wishlists
        }
    }

    @VisibleForTesting
    fun userLoggedInObserver(isLoggedIn: Boolean) {
        // A logged-in value does nothing. A logged-out user is redirected only when route
        // navigation is on.
        if (!isLoggedIn) {
            findNavController().apply {
                if (navigateByRoute()) {
                    // Send logged-out users to sign in
                    navigate("sign-in?source=${AccountCreateSource.favorites_page}")
                }
            }
        }
    }

    @VisibleForTesting
    fun wishlistClickedObserver(wishlistClick: Pair<Wishlist, Boolean>) {
        // The flag becomes the deletable query parameter on the route, or the second directions
        // argument.
        val (wishlist, isMultipleWishlists) = wishlistClick
        findNavController().apply {
            if (navigateByRoute()) {
                navigate("wishlists/${wishlist.listId}?deletable=$isMultipleWishlists")
            } else {
                val directions = WishlistSelectionFragmentDirections
                    .actionWishlistDetails(wishlist.listId, isMultipleWishlists)
                navigate(directions)
            }
        }
    }

    @VisibleForTesting
    fun createWishlistClickedObserver() {
        findNavController().apply {
            if (navigateByRoute()) {
                navigate("wishlists/create")
            } else {
                // Creating uses the edit action with no id, so create and edit share one
                // destination on this path.
                val directions = WishlistSelectionFragmentDirections
                    .actionWishlistEdit()
                navigate(directions)
            }
        }
    }

    @VisibleForTesting
    fun editWishlistClickedObserver(wishlist: Wishlist) {
        findNavController().apply {
            if (navigateByRoute()) {
                navigate("wishlists/${wishlist.listId}/edit")
            } else {
                val directions = WishlistSelectionFragmentDirections
                    .actionWishlistEdit(wishlist.listId)
                navigate(directions)
            }
        }
    }

    @VisibleForTesting
    fun deleteWishlistClickedObserver(wishlist: Wishlist) {
        // The Boolean returned by the dialog helper is ignored here.
        showDeleteListDialog(wishlist)
    }

    private fun showDeleteListDialog(wishlist: Wishlist): Boolean {
        DialogHelper.showAlertDialog(
            context = requireContext(),
            title = getString(R.string.wp_delete_list_title),
            message = getString(R.string.wp_delete_list_message),
            positiveButtonText = R.string.wp_delete_list_positive,
            positiveCallback = { wishlistSelectionViewModel.onConfirmDeleteListClicked(wishlist) },
            negativeButtonText = R.string.label_cancel,
            cancelable = true,
        )
        return true
    }
}
