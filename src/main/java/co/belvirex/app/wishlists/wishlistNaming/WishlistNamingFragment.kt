/*
 * Inflates the binding, hands the optional wishlistId navigation argument to the view model, and
 * wires the save button and four observers. Input is trimmed and checked against the view model's
 * minimum length before submitWishlistName is called, so short names never reach the view model.
 * The view model answers through live data with the current name to prefill, the progress state,
 * the saved wishlist and an error message. The saved wishlist leaves the screen, and the error
 * message is shown in a dialog.
 */
package co.belvirex.app.wishlists.wishlistNaming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentWishlistNamingBinding
import co.belvirex.commonandroid.extensions.navigation.navigateUpOrFinish
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.datamodel.models.wishlist.Wishlist

/**
 * Names a new wishlist, or renames the one that the wishlistId argument names. A name shorter
 * than the minimum length is refused.
 */
class WishlistNamingFragment : BaseFragmentBinding<FragmentWishlistNamingBinding>() {

    private val args by navArgs<WishlistNamingFragmentArgs>()

    private val viewModel: WishlistNamingViewModel by lazy {
        ViewModelProvider(this).get(WishlistNamingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWishlistNamingBinding.inflate(inflater, container, false)
        // Runs on each view creation, so the view model has the argument before the observers
        // attach in onViewCreated.
        viewModel.init(args.wishlistId)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.wishlistNameSave.setSafeOnClickListener { submitName() }
        with(viewModel) {
            setupObserver(wishlistNameLiveData to ::wishlistNameObserver)
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(wishlistUpdatedLiveData to ::wishlistUpdatedObserver)
            setupObserver(wishlistNamingErrorLiveEvent to ::namingErrorObserver)
        }
    }

    private fun submitName() {
        // Trimmed so that spaces around the name do not count toward the minimum. With a minimum
        // of 3, "  ab " is refused.
        val name = binding.wishlistNameInput.text.toString().trim()
        if (name.length < viewModel.minimumTitleLength) {
            binding.wishlistNameInput.error =
                getString(R.string.wishlists_naming_error_minimum_length, viewModel.minimumTitleLength)
            return
        }
        viewModel.submitWishlistName(name)
    }

    private fun wishlistNameObserver(name: String) {
        // Fills only an empty field, so a name the user is typing is not overwritten when the
        // observer fires again.
        if (binding.wishlistNameInput.text.isNullOrEmpty()) binding.wishlistNameInput.setText(name)
    }

    private fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
        // Disabling save during loading keeps a second submit from starting while a save is
        // running.
        binding.wishlistNameSave.isEnabled = !isLoading
    }

    @Suppress("UNUSED_PARAMETER")
    private fun wishlistUpdatedObserver(wishlist: Wishlist) {
        // The wishlist value is not needed; any update leaves the screen through
        // navigateUpOrFinish.
        findNavController().navigateUpOrFinish(requireActivity())
    }

    private fun namingErrorObserver(message: String) {
        DialogHelper.showErrorDialog(requireContext(), message)
    }
}
