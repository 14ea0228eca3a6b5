/*
 * Bottom sheet for picking a wishlist or starting a new one. It passes its argument parameter to
 * the view model and reloads on every resume. The view model publishes the rows and one-shot
 * events. The dialog renders the rows with WishlistSelectorAdapter and handles the events by
 * either setting a "success" fragment result and closing, or opening the create-wishlist screen.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.wishlists.databinding.DialogWishlistSelectorBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.utilities.annotations.DoNotRename
import com.bumptech.glide.Glide

@DoNotRename
class WishlistSelectorDialog : BaseBottomSheetDialogFragment<DialogWishlistSelectorBinding>() {

    private lateinit var wishlistSelectorAdapter: WishlistSelectorAdapter
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider, so it
     * outlives view recreation.
     */
    private val viewModel by lazy { ViewModelProvider(this)[WishlistSelectorViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogWishlistSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        // Runs after the adapter and the observers exist, so any emission caused by init can be
        // rendered. If the argument is absent, init is skipped.
        requireArguments().getParcelable<AddToWishlistParameter>("add_to_wishlist_source")?.let { viewModel.init(it) }
    }

    override fun onDestroyView() {
        // Detaching the adapter stops the RecyclerView from holding it after the view is gone,
        // since the fragment itself may live on.
        binding.wsdRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Loads on every resume, so the list is fetched again after returning from the
        // create-wishlist screen.
        viewModel.load()
        super.onResume()
    }

    private fun setupView() = with(binding) {
        wishlistSelectorAdapter = WishlistSelectorAdapter(Glide.with(this@WishlistSelectorDialog), ::onWishlistItemClick)
        wsdRecyclerView.adapter = wishlistSelectorAdapter
        wsdClose.setOnClickListener { dismiss() }
    }

    /**
     * The when is exhaustive over the sealed class, so adding a new item type forces it to be
     * handled here.
     */
    private fun onWishlistItemClick(wishlistSelectorItem: WishlistSelectorItem) =
        when (wishlistSelectorItem) {
            is WishlistSelectorItem.WishlistItem -> viewModel.selectWishlist(wishlistSelectorItem.wishlist)
            is WishlistSelectorItem.CreateWishlist -> viewModel.createWishlist()
        }

    private fun registerObservers() = with(viewModel) {
        setupObserver(this@WishlistSelectorDialog, wishlistItemsLiveData to ::wishlistItemsObserver)
        setupSingleEventObserver(this@WishlistSelectorDialog, addedToWishlistSingleLiveEvent to ::addedToWishlistObserver)
        setupSingleEventObserver(this@WishlistSelectorDialog, createWishlistSingleLiveEvent to ::createWishlistObserver)
    }

    private fun wishlistItemsObserver(items: List<WishlistSelectorItem>?) {
        // A null emission is ignored and the current rows stay in place.
        items?.let { wishlistSelectorAdapter.submitList(items) }
    }

    private fun addedToWishlistObserver() {
        // The bundle is empty; only the request key carries the outcome.
        setFragmentResult("success", Bundle())
        dismiss()
    }

    private fun createWishlistObserver() {
        // The dialog stays open, and the resume reload picks up the new wishlist afterwards.
        WishlistNavigator.openCreateWishlistActivity(requireContext())
    }
}
