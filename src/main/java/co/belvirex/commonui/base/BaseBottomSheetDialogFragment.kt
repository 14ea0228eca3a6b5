package co.belvirex.commonui.base

import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view comes from a view binding: subclasses set [_binding] in onCreateView.
 */
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    protected var _binding: VB? = null

    /**
     * Valid from onCreateView until onDestroyView.
     */
    val binding: VB
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
