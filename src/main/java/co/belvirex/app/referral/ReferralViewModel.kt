/*
 * Holds the referral screens' offer and errors: init and every later loadOffer call fetch the link
 * and the offer details in viewModelScope, with the base loading indicator shown around the fetch.
 */
package co.belvirex.app.referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.referral.ReferralOffer
import kotlinx.coroutines.launch

/**
 * The referral screens' offer: the settings' offer with the shopper's referral link.
 */
class ReferralViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository
) : BaseViewModel() {

    /**
     * Stays null until the first fetch succeeds.
     */
    val referralOfferLiveData = MutableLiveData<ReferralOffer?>()
    val errorLiveData = MutableLiveData<BelvirexError>()

    init {
        loadOffer()
    }

    fun isUserSignedIn() = userRepository.isUserLoggedIn()

    /**
     * Fetches the offer again, e.g. once the shopper has signed in.
     */
    fun loadOffer() {
        showLoading()
        viewModelScope.launch {
            try {
                // The user repository's email is passed on even when null. The link is fetched
                // before the offer details are read, so a failing link fetch publishes an error
                // and no offer.
                val link = ReferralRepository.getReferralLink(userRepository.userEmail)
                referralOfferLiveData.value = ReferralOffer(ReferralRepository.getOfferDetails(), link)
            } catch (e: Exception) {
                errorLiveData.value = BelvirexError(e.message)
            }
            hideLoading()
        }
    }
}
