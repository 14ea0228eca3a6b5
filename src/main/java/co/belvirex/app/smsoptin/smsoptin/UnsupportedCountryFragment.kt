/*
 * Shows an apology screen for an unsupported country. onCreateView inflates the binding, wires the
 * close, start-shopping and copy-coupon clicks, hands the navigation arguments to the view model,
 * and then observes the apology it exposes. Each apology that is emitted fills in the title,
 * image, headers and coupon label.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.smsoptin.R
import co.belvirex.app.smsoptin.databinding.FragmentUnsupportedCountryBinding
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import com.bumptech.glide.Glide
import java.util.HashMap

class UnsupportedCountryFragment : BaseFragmentBinding<FragmentUnsupportedCountryBinding>() {

    // region Fields.

    private val viewModel by lazy { createViewModel<UnsupportedCountryViewModel>() }
    // endregion

    // region Lifecycle overrides.

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be inflated first, because each of the three setup calls below reads
        // it.
        _binding = FragmentUnsupportedCountryBinding.inflate(inflater, container, false)

        setupViews()
        receiveSmsOptInApology()
        registerObservers()

        return binding.root
    }
    // endregion

    // region Private functions and helpers.

    /**
     * Binds up top level views.
     */
    private fun setupViews() {
        binding.smsOptInClose.setSafeOnClickListener {
            // Pops this screen off the navigation back stack.
            findNavController().navigateUp()
        }

        binding.smsOptInStartShopping.setSafeOnClickListener {
            // If the fragment has no context, for example after it is detached, nothing opens.
            // Otherwise the main activity opens with an empty extras map.
            this.context?.let { MainNavigator.openMainActivity(it, HashMap()) }
        }

        binding.copyToClipboardView.setupClickListener {
            // The copy view does its own copying; this callback only confirms it with a snackbar.
            requireActivity().showSuccessSnackbar(R.string.smsoptin_apology_coupon_copied)
        }
    }

    /**
     * Reads the apology from the fragment arguments, if any, and forwards it to the VM for rendering
     */
    private fun receiveSmsOptInApology() {
        // With no arguments, init is never called from here, so nothing reaches the view model.
        arguments?.let {
            // Parses the bundle through the generated Safe Args class for this destination.
            val safeArgs = UnsupportedCountryFragmentArgs.fromBundle(it)
            viewModel.init(safeArgs.smsOptInApology)
        }
    }

    /**
     * Registers observers to LiveData in VM
     */
    private fun registerObservers() {
        with(viewModel) {
            setupObserver(
                apologyLiveData to ::apologyObserver
            )
        }
    }

    private fun apologyObserver(apology: SmsOptInApology) {
        with(binding) {
            smsOptInTitle.text = apology.title

            smsOptInImage.apply {
                // The placeholder drawable is shown while Glide loads apology.imageUrl into this
                // view.
                setImage(
                    Glide.with(this),
                    apology.imageUrl,
                    placeholder = R.drawable.smsoptin_success_content_placeholder
                )
            }

            apologyHeader.text = apology.header
            apologySubheader.text = apology.subHeader

            // A null couponCode becomes an empty string, so the label is always set.
            copyToClipboardView.setTextToCopyLabel(apology.couponCode.orEmpty())
        }
    }
    // endregion
}
