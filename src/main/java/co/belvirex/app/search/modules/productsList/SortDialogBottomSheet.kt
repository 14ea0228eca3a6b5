/*
 * Shows sort options in a bottom sheet where tapping a row only marks it as pending and highlights
 * it. The apply button passes the pending option to onItemSelected and then dismisses the sheet.
 * The close button dismisses without reporting anything. The first option starts pending, and
 * setToDefaultOption moves both the pending option and the highlight back to it.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.SortBottomSheetLayoutBinding
import co.belvirex.app.search.utils.adapters.SortSearchAdapter
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import co.belvirex.datamodel.models.sort.BaseSortOption

class SortDialogBottomSheet(
    private val onItemSelected: (BaseSortOption) -> Unit = {},
    private val items: List<BaseSortOption> = emptyList()
) : BaseBottomSheetDialogFragment<SortBottomSheetLayoutBinding>() {
    // Stays null until the view is set up with a context attached. Calling setToDefaultOption
    // before then resets only the pending option.
    private var sortSelectorAdapter: SortSearchAdapter? = null
    private var selectedSortOption: BaseSortOption?

    init {
        // A sheet that the system recreates has no options, so none is pending.
        selectedSortOption = items.firstOrNull()
    }

    /**
     * Resets both the highlighted row and the pending option to the first option.
     */
    fun setToDefaultOption() {
        selectedSortOption = items.firstOrNull()
        sortSelectorAdapter?.selectedIndex =  0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SortBottomSheetLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        // An existing adapter is reused when the view is recreated, so it keeps its selectedIndex.
        // It stays null if no context is attached.
        sortSelectorAdapter = sortSelectorAdapter ?: context?.let { context ->
            SortSearchAdapter(
                context,
                { index, sortOption -> onSortClick(index, sortOption) },
                items
            )
        }
        binding.sortListView.adapter = sortSelectorAdapter

        binding.closeDialogImageView.setOnClickListener { dismiss() }
        // With an empty option list nothing is pending, so tapping apply does nothing and the
        // sheet stays open.
        binding.applyButton.setOnClickListener { selectedSortOption?.let(::applySelectedSortOption) }

        (view?.parent as? FrameLayout)?.setBackgroundResource(R.drawable.top_corners_rounded_bg)
    }

    private fun onSortClick(index: Int, sortOption: BaseSortOption) {
        selectedSortOption = sortOption
        sortSelectorAdapter?.selectedIndex = index
    }

    private fun applySelectedSortOption(sortOption: BaseSortOption) {
        onItemSelected(sortOption)
        dismiss()
    }

    companion object {
        const val TAG = "SortDialogBottomSheet"
    }
}
