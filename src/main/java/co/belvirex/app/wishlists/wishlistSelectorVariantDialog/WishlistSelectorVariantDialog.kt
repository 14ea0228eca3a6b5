/*
 * Shows a bottom sheet where the user picks a wishlist from a spinner, reviews product options and
 * saves the product into the chosen wishlist. The view model holds the state. The dialog passes it
 * the parcelable source from its arguments, calls init on every resume, and forwards spinner
 * choices and the save tap. LiveData streams fill the two adapters. Single events either open the
 * create-wishlist screen or publish a "success" fragment result and close the sheet.
 */
package co.belvirex.app.wishlists.wishlistSelectorVariantDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.utils.adapters.BaseQuickOpenProductOptionAdapter
import co.belvirex.app.utils.listeners.SimpleOnItemSelectedListener
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.wishlists.databinding.DialogWishlistSelectorVariantBinding
import co.belvirex.app.wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantItem.CreateWishlist
import co.belvirex.app.wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantItem.WishlistItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.utilities.annotations.DoNotRename
import com.bumptech.glide.Glide

@DoNotRename
class WishlistSelectorVariantDialog : BaseBottomSheetDialogFragment<DialogWishlistSelectorVariantBinding>() {

    /**
     * Scoped to this dialog, so the lazy adapter below and the observers share one instance.
     */
    private val variantViewModel: WishlistSelectorVariantViewModel by lazy {
        ViewModelProvider(this)[WishlistSelectorVariantViewModel::class.java]
    }

    /**
     * Created in setupView, so it must not be touched before onViewCreated has run.
     */
    private lateinit var wishlistSelectorVariantAdapter: WishlistSelectorVariantAdapter

    private val productOptionAdapter: BaseQuickOpenProductOptionAdapter by lazy {
        // The option adapter receives the view model itself, so option interactions go straight to
        // it.
        BaseQuickOpenProductOptionAdapter(variantViewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogWishlistSelectorVariantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        // Observers are registered before the source is set, so values triggered by setSource
        // reach the adapters.
        registerObservers()

        // Arguments
        requireArguments().getParcelable<AddToWishlistParameter>("add_to_wishlist_source")?.let {
            // A missing argument is skipped silently, and the view model keeps whatever source it
            // already had.
            variantViewModel.setSource(it)
        }
    }

    override fun onDestroyView() {
        // Detaches both adapters so the destroyed views do not keep them referenced.
        binding.productOptions.adapter = null
        binding.wishlistSpinner.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every resume, including the return from the create-wishlist screen opened below.
        variantViewModel.init()

        super.onResume()
    }

    private fun setupView() {
        wishlistSelectorVariantAdapter = WishlistSelectorVariantAdapter(requireContext(), Glide.with(requireContext()))

        binding.wishlistSpinner.adapter = wishlistSelectorVariantAdapter
        // Each selected position is looked up in the adapter's current items, so the list and the
        // spinner must stay in sync; programmatic setSelection calls can fire this too.
        binding.wishlistSpinner.onItemSelectedListener = SimpleOnItemSelectedListener { position, _ ->
            when (val item = wishlistSelectorVariantAdapter.items[position]) {
                is WishlistItem -> variantViewModel.selectWishlist(item.wishlist)
                is CreateWishlist -> variantViewModel.createWishlist()
            }
        }

        binding.wishlistSave.setSafeOnClickListener {
            variantViewModel.addToWishlist()
        }


        binding.productOptions.adapter = productOptionAdapter

    }

    private fun registerObservers() {
        variantViewModel.run {
            setupObserver(productOptionsLiveData to ::productOptionsObserver)
            setupObserver(wishlistItemsLiveData to ::wishlistItemsObserver)
            setupSingleEventObserver(addedToWishlistSingleLiveEvent to ::addedToWishlistObserver)
            setupSingleEventObserver(createWishlistSingleLiveEvent to ::createWishlistObserver)
        }
    }

    private fun addedToWishlistObserver() {
        // The result is set before dismiss so the listener under "success" receives it; the empty
        // bundle carries no data.
        setFragmentResult("success", Bundle())
        dismiss()
    }

    private fun createWishlistObserver() {
        // We need to open the create wishlist activity
        WishlistNavigator.openCreateWishlistActivity(requireContext())
    }

    private fun wishlistItemsObserver(wishlistItems: List<WishlistSelectorVariantItem>?) {
        wishlistSelectorVariantAdapter.items = wishlistItems.orEmpty()
        // With a null list the selection falls back to position 0; otherwise it goes to the first
        // row flagged as selected.
        binding.wishlistSpinner.setSelection(wishlistItems?.indexOfFirst { it is WishlistItem && it.selected } ?: 0)
    }

    private fun productOptionsObserver(productOptions: List<QuickOpenProductOptionViewItem>?) {
        productOptionAdapter.productOptions = productOptions
    }
}
