/*
 * Displays the contact list for referral sharing and forwards each user action to
 * ContactListViewModel. onCreateView inflates the binding, subscribes to the view model's live
 * data, passes on any referral offer from the arguments, and wires the send button to start the
 * SMS queue. Each SMS intent the view model emits is launched here, and the result goes back
 * through onSmsLaunchSuccess or onSmsLaunchFailure. Row selection changes arrive through the
 * ContactListener callbacks.
 */
package co.belvirex.app.referral.contactsharing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.referral.R
import co.belvirex.app.referral.data.models.Contact
import co.belvirex.app.referral.databinding.FragmentContactListBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

class ContactListFragment : BaseFragmentBinding<FragmentContactListBinding>(), ContactListener {

    /**
     * Created on first access and scoped to this fragment, so the same instance survives
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ContactListViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactListBinding.inflate(inflater, container, false)
        setupObservers()
        receiveReferralOffer()
        binding.contactListSend.setSafeOnClickListener {
            viewModel.startSmsQueue()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, including after the user leaves the
        // launched SMS app.
        viewModel.onResume()
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.contactListLiveData to ::contactsObserver)
        setupObserver(viewModel.selectedContactsLiveData to ::selectedContactsObserver)
        setupObserver(viewModel.sendSmsLiveEvent to ::sendSmsObserver)
        setupObserver(viewModel.errorMessageLiveData to ::contactSharingErrorObserver)
        setupSingleEventObserver(viewModel.showSuccessLiveEvent to ::contactSharingSuccessObserver)
    }

    private fun loadingObserver(isVisible: Boolean) {
        binding.contactListProgressbar.setVisible(isVisible)
    }

    private fun contactsObserver(contacts: List<ContactListItem>) {
        // Each list emission builds a fresh adapter with this fragment as its row listener and
        // replaces the one already attached.
        ContactListAdapter(this).apply {
            submitList(contacts)
            binding.contactListView.adapter = this
            binding.contactListView.addItemDecoration(
                DividerItemDecoration(
                    binding.contactListView.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
    }

    private fun selectedContactsObserver(selectedContactsList: Set<Contact>) {
        // The count is both the plural selector and the format argument. For example, 3 selected
        // contacts picks the plural form for 3 and puts 3 into it. An empty set hides the button.
        selectedContactsList.size.let {
            resources.getQuantityString(R.plurals.contact_sharing_send_button_title, it, it).also {
                binding.contactListSend.setVisible(selectedContactsList.isNotEmpty())
                binding.contactListSend.text = it
            }
        }

    }

    private fun sendSmsObserver(intent: Intent) {
        try {
            // startActivity throws ActivityNotFoundException when no app can handle the intent.
            // Only in that case is failure reported, after a toast if an activity is still
            // attached.
            startActivity(intent)
            viewModel.onSmsLaunchSuccess()
        } catch (e: ActivityNotFoundException) {
            Logger.logError(TAG, "No SMS handling app found")
            activity?.also {
                Toast.makeText(it, getString(R.string.error_sms_not_found), Toast.LENGTH_SHORT).show()
            }
            viewModel.onSmsLaunchFailure()
        }
    }

    private fun contactSharingErrorObserver(message: String) {
        // The dialog is shown only while the fragment has an activity; otherwise the message is
        // dropped.
        activity?.also { DialogHelper.showAlertDialog(it, getString(R.string.contact_sharing_error_title), message) }
    }

    private fun contactSharingSuccessObserver() {
        activity?.also { DialogHelper.showAlertDialog(it, getString(R.string.contact_sharing_success_title), getString(R.string.contact_sharing_success_message)) }
    }

    private fun receiveReferralOffer() {
        // Arguments are optional: without them, no referral offer reaches the view model and only
        // a debug line is logged.
        if (arguments == null) {
            Logger.logDebug(TAG, "ContactListFragment did not receive traveler information: ReferralOffer")
        } else {
            val args = ContactListFragmentArgs.fromBundle(requireArguments())
            viewModel.setReferralOffer(args.referralOffer)
        }
    }

    /**
     * Selection changes from the rows are passed straight to the view model without local state.
     */
    override fun onContactSelected(contact: Contact) {
        viewModel.onContactSelected(contact)
    }

    override fun onContactDeselected(contact: Contact) {
        viewModel.onContactDeselected(contact)
    }

}
