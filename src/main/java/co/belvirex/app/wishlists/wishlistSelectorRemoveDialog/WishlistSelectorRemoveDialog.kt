/*
 * Shows a bottom sheet that lists wishlists and removes an item from the one the user taps.
 * onViewCreated builds the adapter, registers observers and passes the parcelable argument to
 * viewModel.init. onResume then calls load, and the list LiveData fills the adapter. A row click
 * calls removeFromWishlist. On the success event the dialog posts a fragment result and dismisses
 * itself. An error shows a snackbar and also dismisses. setupView must run before
 * registerObservers, because wishlistItemsObserver uses the lateinit adapter.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.wishlists.databinding.DialogWishlistRemoveSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.annotations.DoNotRename
import com.bumptech.glide.Glide

@DoNotRename
class WishlistSelectorRemoveDialog : BaseBottomSheetDialogFragment<DialogWishlistRemoveSelectorBinding>() {


    private lateinit var wishlistSelectorAdapter: WishlistSelectorRemoveAdapter

    /**
     * The ViewModel is created lazily on first use and is scoped to this dialog fragment.
     */
    private val viewModel: WishlistSelectorRemoveViewModel by lazy {
        ViewModelProvider(this).get(WishlistSelectorRemoveViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogWishlistRemoveSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()

        // If the argument is missing, init is skipped, but load in onResume still runs.
        requireArguments().getParcelable<RemoveFromWishlistParameter>("remove_from_wishlist_source")?.let {
            viewModel.init(it)
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before super runs, so the RecyclerView drops holders that keep
        // this fragment's click callback.
        binding.wsdRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // load runs on every resume, not just the first, so the list is requested again when the
        // dialog comes back to the foreground.
        viewModel.load()
        super.onResume()
    }

    private fun setupView() {
        val requestManager = Glide.with(this)
        wishlistSelectorAdapter = WishlistSelectorRemoveAdapter(
            requestManager,
            (::onWishlistItemClick)
        )
        with(binding) {
            wsdRecyclerView.adapter = wishlistSelectorAdapter
            wsdClose.setOnClickListener { dismiss() }
        }
    }

    private fun onWishlistItemClick(wishlistSelectorItem: WishlistSelectorRemoveItem) {
        val wishlist = wishlistSelectorItem.wishlist
        viewModel.removeFromWishlist(wishlist)
    }

    private fun registerObservers() {
        setupObserver(viewModel.wishlistItemsLiveData to ::wishlistItemsObserver)
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        setupSingleEventObserver(viewModel.removedFromWishlistSingleLiveEvent to ::removedFromWishlistObserver)
    }

    private fun wishlistItemsObserver(wishlistSelectorItems: List<WishlistSelectorRemoveItem>?) {
        // Null emissions are ignored. submitList diffs the new list against the current one
        // instead of redrawing every row.
        wishlistSelectorItems?.let { wishlistSelectorAdapter.submitList(it) }
    }

    private fun removedFromWishlistObserver() {
        // The bundle is empty, so a listener learns only that removal succeeded, through the
        // "success" key.
        setFragmentResult("success", Bundle())
        dismiss()
    }

    private fun errorObserver(message: String) {
        requireActivity().showErrorSnackbar(BelvirexError(message = message))
        dismiss()
    }

}
