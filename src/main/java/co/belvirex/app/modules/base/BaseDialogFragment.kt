package co.belvirex.app.modules.base

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment with a view binding: subclasses set [_binding] in onCreateView; it is cleared
 * when the view is destroyed, and [binding] may only be read in between.
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    protected var _binding: VB? = null

    /**
     * Reading it before onCreateView sets _binding, or after onDestroyView, throws a
     * NullPointerException.
     */
    val binding: VB
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }
}
