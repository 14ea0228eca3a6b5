/*
 * Gathers helpers that reach from a fragment to its host. ViewModels come from a provider scoped
 * to the fragment. Back navigation and start-up data go through the hosting activity. Addressable
 * screens start from an intent built with the app's package name. Most helpers call requireContext
 * or requireActivity, so they throw when the fragment is detached.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.commonui.enums.AddressableActivities

abstract class BaseFragment : Fragment() {

    /**
     * The package name of the app the fragment runs in; only valid while attached.
     */
    val packageName: String
        get() = requireContext().packageName

    /**
     * The fragment's own ViewModel of type [VM], kept across configuration changes.
     */
    inline fun <reified VM : ViewModel> createViewModel(): VM =
        ViewModelProvider(this)[VM::class.java]

    /**
     * The fragment's own ViewModel of type [VM], created on first use (`by viewModel()`).
     */
    inline fun <reified VM : ViewModel> viewModel(): Lazy<VM> = lazy { createViewModel<VM>() }

    /**
     * The activity the fragment is attached to, when it is a [T].
     */
    inline fun <reified T> findActivity(): T? = activity as? T

    /**
     * Goes back as the back button would.
     */
    fun navigateBack() {
        // The dispatcher runs any enabled OnBackPressedCallback first, and falls back to the
        // activity's default back handling only when none handles the press.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The app's start-up, as the hosting activity (a [BaseActivity]) sees it.
     */
    val FragmentActivity.appStartUpRepository: AppStartUpRepositoryInterface
        get() = (this as? BaseActivity)?.appStartUpRepository ?: BelvirexBaseApplication.instance.appStartUpRepository

    fun startActivity(addressableActivity: AddressableActivities) {
        // getIntentFor is given this app's package name, so the fragment must be attached when
        // this is called.
        startActivity(addressableActivity.getIntentFor(packageName))
    }
}
