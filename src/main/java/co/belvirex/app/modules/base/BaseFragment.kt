package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.commonui.enums.AddressableActivities

/**
 * Base of the app's fragments; features hand their screens out as this type.
 */
abstract class BaseFragment : Fragment() {

    /**
     * The application id of the host, for building addressable intents.
     */
    val packageName: String
        get() = requireContext().packageName

    /**
     * The fragment-scoped instance of [VM], created on first use and kept across configuration
     * changes.
     */
    inline fun <reified VM : ViewModel> createViewModel(): VM = ViewModelProvider(this)[VM::class.java]

    /**
     * Starts the app's screen [addressableActivity].
     */
    fun startActivity(addressableActivity: AddressableActivities) {
        startActivity(addressableActivity.getIntentFor(packageName))
    }
}
