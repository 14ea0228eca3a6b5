/*
 * Shows the SMS opt-in screen. It observes the view model's loading, details, error and SMS-intent
 * streams, fills the layout from the fetched AttentiveIntegration, and lists the supported
 * countries. Selecting a country, with the first one chosen automatically, rebuilds the terms text
 * with clickable links and rebinds the sign-up button to that country's number and message.
 * Sign-up marks the user as opted in, asks the view model for an SMS intent and navigates back;
 * sendSmsObserver then starts that intent. Closing stores the close time in preferences. Tapping
 * "country not listed" either opens an apology screen or finishes the activity with a result,
 * depending on unsupportedCountriesToggle.
 */
package co.belvirex.app.smsoptin.smsoptin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide

import co.belvirex.app.models.settings.integrations.attentive.AttentiveIntegration
import co.belvirex.app.models.settings.integrations.attentive.SupportedCountry
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.smsoptin.R
import co.belvirex.app.smsoptin.SmsOptInNavigator
import co.belvirex.app.smsoptin.SmsOptInViewModel
import co.belvirex.app.smsoptin.databinding.FragmentSmsOptinBinding
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology
import co.belvirex.app.smsoptin.utils.adapters.SmsCountryAdapter
import co.belvirex.app.smsoptin.utils.listeners.OnCountryClickListener
import co.belvirex.app.utils.extensions.setImage
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.strings.underline
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.extensions.activity.showErrorSnackbar
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import org.joda.time.LocalDateTime

class SmsOptInFragment : BaseFragmentBinding<FragmentSmsOptinBinding>(), OnCountryClickListener {

    /**
     * Created on first access, and the first access is in setupObservers. That is when the view
     * model, and the fetch in its init, are created.
     */
    private val smsOptInViewModel by lazy {
        ViewModelProvider(this)[SmsOptInViewModel::class.java]
    }
    /**
     * The fragment itself is passed to the adapter as its OnCountryClickListener.
     */
    private val adapter = SmsCountryAdapter(this)
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSmsOptinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    /**
     * The adapter is a fragment field that outlives the view, so detaching it here lets the old
     * RecyclerView be released.
     */
    override fun onDestroyView() {
        binding.smsCountryRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupObservers() {
        with(smsOptInViewModel) {
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(smsOptInLiveData to ::smsOptInInfoObserver)
            setupObserver(errorLiveData to ::smsOptInErrorObserver)
            setupObserver(sendSmsLiveEvent to ::sendSmsObserver)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        with(binding) {
            // The content container is hidden while isLoading is true and shown otherwise.
            smsOptinContainer.setVisible(!isLoading)
        }
    }

    private fun smsOptInInfoObserver(smsOptInDetails: AttentiveIntegration) {
        configureUI(smsOptInDetails)
    }

    private fun smsOptInErrorObserver(error: BelvirexError) {
        activity?.showErrorSnackbar(error)
    }

    /**
     * The parameter is nullable; a null value leaves the screen untouched.
     */
    private fun configureUI(smsOptInDetails: AttentiveIntegration?) {
        smsOptInDetails?.let { info ->
            with(binding) {
                smsCountryRecyclerView.adapter = adapter
                adapter.countryDetails = info.supportedCountries
                // Preselecting the first country fills the terms text and wires the sign-up
                // button. With an empty list, neither happens, and the sign-up button gets no
                // listener from this code.
                info.supportedCountries.firstOrNull()?.let {
                    onCountrySelected(it)
                }
                smsOptinImage.apply {
                    setImage(
                        Glide.with(this),
                        info.customImage,
                        placeholder = R.drawable.img_loyalty_banner
                    )
                }
                smsOptinTitle.text = info.pageTitle
                smsOptinHeader.text = info.header
                smsOptinSubheader.text = info.subHeader
                smsOptinCountry.text = getString(R.string.country_title)
                smsOptinSignup.text = info.buttonCopy

                smsCountryNotlisted.text = getString(R.string.smsoptin_mycountry_notlisted).underline()

                smsOptinClose.setSafeOnClickListener {
                    // Joda's LocalDateTime.toString gives the current local time as ISO-8601 text,
                    // without a zone.
                    preferencesHelper.smsOptInCloseDate = LocalDateTime().toString()
                    navigateBack()
                }

                smsCountryNotlisted.setSafeOnClickListener {
                    // The flag is set before either branch, so the user counts as opted in without
                    // sending any SMS.
                    preferencesHelper.hasAlreadyOptedInToSMS = true
                    if (info.unsupportedCountriesToggle) {
                        val apology = SmsOptInApology(
                            title = info.pageTitle,
                            imageUrl = info.customImage,
                            header = info.apologyHeader,
                            subHeader = info.apologySubHeader,
                            couponCode = info.couponCode
                        )
                        SmsOptInNavigator.navigateToUnsupportedCountryFragment(findNavController(), apology)
                    } else {
                        // Result for the hosting activity; it carries the skip message under the
                        // "unsupported_country_message" key.
                        val result = Intent().apply {
                            putExtra("unsupported_country_message", getString(R.string.sms_skipt_message))
                        }
                        val activity = requireActivity()
                        activity.apply {
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        }
                    }
                }
            }
        }
    }

    fun showUrlOnWeb(url: String) {
        val context = requireContext()
        WebViewNavigator.openWebViewActivity(context, url)
    }

    /**
     * Builds the description from the base terms resource, plus the contact text and address when
     * the country has a contactAddress. It then turns each annotated range into a link that opens
     * the matching URL in the web view.
     */
    private fun setTermsAndPrivacyText(countryDetails: SupportedCountry) = with(binding) {
        val clickableTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUrlOnWeb(countryDetails.termsUrl.toString())
            }
        }
        val clickablePrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUrlOnWeb(countryDetails.privacyUrl.toString())
            }
        }
        val clickableContactHere = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUrlOnWeb(countryDetails.contactAddress.toString())
            }
        }
        // The contact text and the raw contactAddress are appended only when an address exists;
        // otherwise only the base terms resource is used.
        val clickableTerms2 = if (countryDetails.contactAddress != null) {
            SpannableString(
                TextUtils.concat(
                    getText(R.string.sms_signup_terms_2),
                    " ",
                    getText(R.string.sms_signup_to_contact_us),
                    countryDetails.contactAddress
                )
            )
        } else {
            SpannableString(getText(R.string.sms_signup_terms_2))
        }

        // Annotations in the string resources mark which parts become clickable
        val spans: Array<Annotation> = clickableTerms2.getSpans(
            0,
            clickableTerms2.length,
            Annotation::class.java
        )
        for (span in spans) {
            if (span.key == "format") {
                // Maps the annotation value to its ClickableSpan, which is laid over exactly the
                // annotation's range. For example, a "clickable_privacy" annotation covering
                // characters 20 to 34 gets clickablePrivacy over 20 to 34.
                val clickableSpan = when (span.value) {
                    "clickable_terms" -> {
                        clickableTerms
                    }
                    "clickable_contactus" -> {
                        clickableContactHere
                    }
                    "clickable_privacy" -> {
                        clickablePrivacy
                    }
                    else -> {
                        null
                    }
                }
                clickableTerms2.setSpan(
                    clickableSpan,
                    clickableTerms2.getSpanStart(span),
                    clickableTerms2.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // termsCopy, where the country has one, goes in front of the linked text, and the spans
        // stay in place because TextUtils.concat keeps spans from Spanned inputs.
        smsOptinDescription.setText(
            TextUtils.concat(countryDetails.termsCopy?.plus(" ").orEmpty(), clickableTerms2),
            TextView.BufferType.SPANNABLE
        )
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        smsOptinDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Called for the first country from configureUI and again for each later selection. Every call
     * replaces the sign-up listener, so the button uses the most recently selected country.
     */
    override fun onCountrySelected(countryDetails: SupportedCountry) = with(binding) {
        setTermsAndPrivacyText(countryDetails)
        smsOptinSignup.setSafeOnClickListener {
            preferencesHelper.hasAlreadyOptedInToSMS = true
            // The view model posts the intent to sendSmsLiveEvent, and sendSmsObserver launches
            // it.
            smsOptInViewModel.createSmsIntent(
                countryDetails.optInPhoneNumber.toString(),
                countryDetails.optInMessage.toString()
            )
            navigateBack()
        }
    }

    private fun sendSmsObserver(intent: Intent) {
        try {
            // Throws ActivityNotFoundException when no installed app handles the smsto: intent;
            // that case is logged and shown as an error snackbar.
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Logger.logError(TAG, "No SMS handling app found")
            activity?.showErrorSnackbar(BelvirexError(getString(R.string.sms_error_message)))
        }
    }
}
