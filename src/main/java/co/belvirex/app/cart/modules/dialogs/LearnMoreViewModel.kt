/*
 * Reads the order protection data the repository already holds and publishes its icon and hero
 * banner URLs through read-only LiveData, which the dialog observes after it calls
 * getLearnMoreInfo.
 */
package co.belvirex.app.cart.modules.dialogs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.models.LearnMoreInfo

/** The pictures of the order protection's "learn more" dialog, from its settings. */
class LearnMoreViewModel(
    private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository()
) : ViewModel() {

    private val _learnMoreInfo = MutableLiveData<LearnMoreInfo>()
    val learnMoreInfo: LiveData<LearnMoreInfo> = _learnMoreInfo

    fun getLearnMoreInfo() {
        val data = orderProtectionRepository.orderProtectionData
        // The value is set synchronously, so this must run on the main thread. With no protection
        // data, both URLs are null and are still published.
        _learnMoreInfo.value = LearnMoreInfo(data?.iconUrl, data?.heroBannerUrl)
    }
}
