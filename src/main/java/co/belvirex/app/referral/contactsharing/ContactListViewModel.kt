/*
 * Loads the phone's contacts off the main thread on creation and publishes them as letter headers,
 * each followed by its contacts. Sending runs as a queue: startSmsQueue copies the selection and
 * emits an SMS intent for the first contact. The screen then reports whether the SMS app opened,
 * and each later onResume emits the next intent or, once the queue is empty, clears the selection
 * and signals success. If setReferralOffer is not called before sending, every message body is
 * empty.
 */
package co.belvirex.app.referral.contactsharing

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.referral.R
import co.belvirex.app.referral.data.models.Contact
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.datamodel.models.referral.ReferralOffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The phone's contacts under their initials, the ones chosen, and the invite SMS to each chosen
 * contact, one after the other: the next one opens when the shopper comes back from the SMS app.
 */
class ContactListViewModel(application: Application) : AndroidViewModel(application) {

    val loadingLiveData = MutableLiveData<Boolean>()
    val contactListLiveData = MutableLiveData<List<ContactListItem>>()
    val selectedContactsLiveData = MutableLiveData<Set<Contact>>(emptySet())
    val sendSmsLiveEvent = SingleLiveEvent<Intent>()
    val errorMessageLiveData = MutableLiveData<String>()
    val showSuccessLiveEvent = SingleLiveEvent<Unit>()

    private var referralOffer: ReferralOffer? = null
    private val smsQueue = ArrayDeque<Contact>()
    /**
     * Set only by a successful launch, so a resume unrelated to the SMS app leaves the queue
     * alone.
     */
    private var waitingForSmsApp = false

    init {
        loadContacts()
    }

    fun setReferralOffer(offer: ReferralOffer?) {
        referralOffer = offer
    }

    fun onContactSelected(contact: Contact) {
        // A set ignores duplicates, and Contact compares by name and number, so choosing an equal
        // contact again changes nothing.
        selectedContactsLiveData.value = selectedContactsLiveData.value.orEmpty() + contact
    }

    fun onContactDeselected(contact: Contact) {
        selectedContactsLiveData.value = selectedContactsLiveData.value.orEmpty() - contact
    }

    fun startSmsQueue() {
        smsQueue.clear()
        smsQueue.addAll(selectedContactsLiveData.value.orEmpty())
        sendNextSms()
    }

    fun onSmsLaunchSuccess() {
        waitingForSmsApp = true
    }

    fun onSmsLaunchFailure() {
        // The selection is kept, so a later startSmsQueue starts over with every chosen contact.
        smsQueue.clear()
        waitingForSmsApp = false
    }

    /**
     * Back from the SMS app: the next chosen contact's SMS, or the success once all are sent.
     */
    fun onResume() {
        if (!waitingForSmsApp) return
        waitingForSmsApp = false
        if (smsQueue.isEmpty()) {
            selectedContactsLiveData.value = emptySet()
            showSuccessLiveEvent.call()
        } else {
            sendNextSms()
        }
    }

    private fun sendNextSms() {
        // An empty queue emits nothing, so starting with no selection never reaches the success
        // signal.
        val contact = smsQueue.removeFirstOrNull() ?: return
        // The share message comes first, then the link, each left out when null and joined by one
        // space: message M and link L give "M L".
        val message = listOfNotNull(referralOffer?.offerDetails?.shareMessage, referralOffer?.referralLink).joinToString(" ")
        sendSmsLiveEvent.value = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${contact.phoneNumber}"))
            .putExtra("sms_body", message)
    }

    private fun loadContacts() {
        loadingLiveData.value = true
        viewModelScope.launch {
            val contacts = try {
                withContext(Dispatchers.IO) { queryContacts() }
            } catch (e: SecurityException) {
                errorMessageLiveData.value = getApplication<Application>().getString(R.string.contact_sharing_no_contacts)
                emptyList()
            }
            // Names reach here non-blank, so first() always has a character. Because queryContacts
            // already sorted them ignoring case, each group keeps that order: anna, Ben and Bob
            // become header A, anna, header B, Ben, Bob.
            contactListLiveData.value = contacts.groupBy { it.name.first().uppercase() }
                .toSortedMap()
                .flatMap { (letter, group) -> listOf(ContactListItem.HeaderItem(letter)) + group.map { ContactListItem.ContactItem(it) } }
            loadingLiveData.value = false
        }
    }

    private fun queryContacts(): List<Contact> {
        val phone = ContactsContract.CommonDataKinds.Phone.NUMBER
        val name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        // A null cursor yields an empty list. After the loop, distinct drops rows equal in both
        // name and number, and the final sort ignores case, unlike the provider's ASC order.
        return getApplication<Application>().contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(name, phone), null, null, "$name ASC"
        )?.use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    val contactName = cursor.getString(0)?.takeIf { it.isNotBlank() } ?: continue
                    val number = cursor.getString(1)?.takeIf { it.isNotBlank() } ?: continue
                    add(Contact(contactName, number))
                }
            }.distinct().sortedBy { it.name.lowercase() }
        }.orEmpty()
    }
}
