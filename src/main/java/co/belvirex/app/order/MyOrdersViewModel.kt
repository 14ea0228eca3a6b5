/*
 * Loads the signed-in customer's orders into LiveData for a list screen. A progress flag is raised
 * before the fetch and lowered once it returns.
 */
package co.belvirex.app.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexOrder
import kotlinx.coroutines.launch

/**
 * The signed-in customer's orders; without a valid sign-in (or when the fetch fails) the list is
 * empty.
 */
class MyOrdersViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository
) : ViewModel() {

    val ordersLiveData = MutableLiveData<List<BelvirexOrder>>()
    val progressLiveData = MutableLiveData<Boolean>()

    fun fetchOrders() {
        // Raised synchronously, so the indicator shows before the coroutine starts.
        progressLiveData.value = true
        viewModelScope.launch {
            // A null from the repository becomes an empty list. Both values are set on the main
            // thread, where viewModelScope runs.
            ordersLiveData.value = userRepository.getUserOrders().orEmpty()
            progressLiveData.value = false
        }
    }
}
