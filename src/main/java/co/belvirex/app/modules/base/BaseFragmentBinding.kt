/*
 * Adds to BaseFragment a nullable binding field, exposed as a non-null binding and cleared after
 * the view is destroyed.
 */
package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view comes from a view binding: subclasses set [_binding] in onCreateView.
 */
abstract class BaseFragmentBinding<VB : ViewBinding> : BaseFragment() {

    protected var _binding: VB? = null

    /**
     * Valid from onCreateView until onDestroyView; reading it outside that throws.
     */
    val binding: VB
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the destroyed views can be collected while the fragment stays
        // alive.
        _binding = null
    }
}
