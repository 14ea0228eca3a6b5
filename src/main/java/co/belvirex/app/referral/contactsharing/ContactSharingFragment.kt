/*
 * Shows a referral offer's image and onboarding text and lets the user either pick contacts to
 * share with or send the offer through the system share sheet. Loading, offer and error state come
 * from the activity-scoped ReferralViewModel through observers set up when the view is inflated.
 * The latest offer is cached in a field so the permission callback and the email dialog can reuse
 * it. Contact sharing goes through a READ_CONTACTS check, with a rationale dialog whose cancel
 * button falls back to the share sheet. Signed-out users first get an email-collection dialog that
 * offers to continue or to sign in.
 */
package co.belvirex.app.referral.contactsharing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.R
import co.belvirex.app.referral.ReferralActivity
import co.belvirex.app.referral.ReferralNavigator
import co.belvirex.app.referral.ReferralViewModel
import co.belvirex.app.referral.databinding.DialogContactSharingEmailBinding
import co.belvirex.app.referral.databinding.FragmentContactSharingBinding
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.referral.ReferralOffer
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.AccountCreateSource

class ContactSharingFragment : BaseFragmentBinding<FragmentContactSharingBinding>() {

    /**
     * Kept so the dialog's own buttons can dismiss it; cleared in onDestroyView.
     */
    private var emailCollectionDialog: AlertDialog? = null
    /**
     * Last offer pushed by the observer. It stays null until the first emission, so the permission
     * result and the email dialog's continue button act on whatever arrived most recently.
     */
    private var offer: ReferralOffer? = null
    /**
     * Scoped to the host activity, so this fragment sees the same offer state as the activity's
     * other screens. The cast throws if the host is not an AppCompatActivity.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity as AppCompatActivity).get(ReferralViewModel::class.java)
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires. A
     * grant opens the contact list. A denial shows the rationale dialog, which can ask again or
     * fall back to a plain invite.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                navigateToContactListFragment(offer)
            } else {
                showRequestRationaleDialog(offer)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentContactSharingBinding.inflate(inflater, container, false).apply {
        // Assigned before setupObservers so that observers firing right away can reach binding.
        _binding = this
        setupObservers()
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        emailCollectionDialog = null
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(loadingLiveData to ::loadingObserver)
        setupObserver(referralOfferLiveData to ::referralOfferObserver)
        setupObserver(errorLiveData to ::contactSharingErrorObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        // The whole container is hidden while loading and shown again once loading ends.
        binding.contactSharingContainer.setVisible(isLoading.not())
    }

    private fun referralOfferObserver(referralOffer: ReferralOffer?) {
        offer = referralOffer
        configureUI(referralOffer)
    }

    private fun contactSharingErrorObserver(error: BelvirexError) {
        activity?.showErrorSnackbar(error)
    }

    /**
     * Each new offer emission rebinds both click listeners, so they always capture the offer
     * passed here.
     */
    private fun configureUI(offer: ReferralOffer?) = with(binding) {
        val referralOfferDetails = offer?.offerDetails
        contactSharingImage.setImage(
            Glide.with(contactSharingImage),
            referralOfferDetails?.customImage,
            placeholder = R.drawable.default_contact_sharing_image
        )
        contactSharingDescription.text = referralOfferDetails?.onboardingText

        contactSharingContacts.setSafeOnClickListener {
            shareToContacts(offer)
        }

        contactSharingInvite.setSafeOnClickListener {
            shareInvite(offer)
        }
    }

    /**
     * The order of checks matters. An existing grant goes straight to the list, and
     * shouldAskRationale is true only after an earlier denial. Otherwise the system prompt is
     * shown. Signed-out users skip these checks, and the prompt is launched after they press
     * continue in the email dialog.
     */
    private fun shareToContacts(offer: ReferralOffer?) = with(PermissionCheckerWrapper(requireActivity())) {
        if (viewModel.isUserSignedIn()) {
            when {
                isPermissionAllowed(Permission.ReadContacts) -> navigateToContactListFragment(offer)
                shouldAskRationale(Permission.ReadContacts) -> showRequestRationaleDialog(offer)
                else -> requestPermissionLauncher.launch(Permission.ReadContacts.type)
            }
        } else {
            showCollectEmailDialog {
                requestPermissionLauncher.launch(Permission.ReadContacts.type)
            }
        }
    }

    private fun shareInvite(offer: ReferralOffer?) {
        if (viewModel.isUserSignedIn()) {
            // Started through the activity with its request code, so any result is delivered to the
            // activity, not this fragment.
            activity?.startActivityForResult(shareIntent(offer), ReferralActivity.REQUEST_CODE)
        } else {
            // The callback receives the cached, non-null offer and uses plain startActivity, so no
            // result comes back from this share.
            showCollectEmailDialog {
                activity?.startActivity(shareIntent(it))
            }
        }
    }

    private fun shareIntent(offer: ReferralOffer?): Intent {
        val offerDetails = offer?.offerDetails
        // A missing message or link becomes an empty string. For example, message "Join" with a
        // null link gives "Join " with a trailing space.
        val message = offerDetails?.shareMessage ?: ""
        val link = offer?.referralLink ?: ""
        val shareIntentMessage = "$message $link"

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = INTENT_TYPE
            putExtra(Intent.EXTRA_TITLE, offerDetails?.shareIntent)
            putExtra(Intent.EXTRA_TEXT, shareIntentMessage)
        }

        // With a null title, the chooser falls back to the platform's default heading.
        return Intent.createChooser(sendIntent, null)
    }

    private fun navigateToContactListFragment(offer: ReferralOffer?) {
        ReferralNavigator.navigateToContactListFragment(findNavController(), offer)
    }

    private fun showCollectEmailDialog(onContinueClicked: (offer: ReferralOffer) -> Unit) {
        activity?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            val dialogBinding = DialogContactSharingEmailBinding.inflate(it.layoutInflater)
            builder.setView(dialogBinding.root)

            dialogBinding.contactSharingDialogSendEmailButton.setSafeOnClickListener {
                // If no offer has arrived yet, continue only dismisses the dialog.
                offer?.let(onContinueClicked)
                emailCollectionDialog?.dismiss()
            }
            dialogBinding.contactSharingDialogClose.setSafeOnClickListener { emailCollectionDialog?.dismiss() }
            dialogBinding.contactSharingDialogSignInButton.setSafeOnClickListener {
                // Same request code as the signed-in share, so the activity receives this login
                // result through the same path.
                UserAuthenticationNavigator.openLoginForResult(
                    requireActivity(),
                    ReferralActivity.REQUEST_CODE,
                    AccountCreateSource.contact_sharing_page
                )
                emailCollectionDialog?.dismiss()
            }

            builder.setCancelable(true)
            builder.create()
            // show() builds and displays a dialog, and that instance is the one the button
            // handlers dismiss.
            emailCollectionDialog = builder.show()
        }
    }

    private fun showRequestRationaleDialog(offer: ReferralOffer?) {
        activity?.let {
            val title = getString(R.string.ask_permission_rationale_title)
            val message = getString(R.string.ask_permission_rationale_message)

            DialogHelper.showAlertDialog(
                context = it,
                title = title,
                message = message,
                negativeButtonText = android.R.string.cancel,
                positiveCallback = { requestPermissionLauncher.launch(Permission.ReadContacts.type) },
                negativeCallback = { shareInvite(offer) }
            )
        }
    }

    companion object {
        private const val INTENT_TYPE = "text/plain"
    }
}
