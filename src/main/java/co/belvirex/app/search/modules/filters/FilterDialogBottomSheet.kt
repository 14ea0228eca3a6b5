/*
 * Shows filter categories in a bottom sheet and lets the user pick, clear and apply filters
 * through FilterDialogBottomSheetViewModel. onViewCreated styles the sheet, registers observers on
 * two LiveData streams, then passes the constructor's applyFilters callback to the view model's
 * init. The first stream builds the category adapter, or the error view when there is nothing to
 * show. The second stream pushes changed categories into that same adapter. updateFilterCategories
 * reads binding, which onCreateView assigns, and wires the clear and apply buttons.
 */
package co.belvirex.app.search.modules.filters

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FilterDialogBottomSheetBinding
import co.belvirex.app.search.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commonui.base.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FilterDialogBottomSheet(private val applyFilters: (FilterQuery?) -> Unit = {}) : BaseBottomSheetDialogFragment<FilterDialogBottomSheetBinding>() {

    // Lazy, so the fragment-scoped view model is fetched on first use, which is in
    // registerObservers.
    private val viewModel by lazy { ViewModelProvider(this).get(FilterDialogBottomSheetViewModel::class.java) }
    private var adapter: FilterCategoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FilterDialogBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()
        viewModel.init(applyFilters)
    }

    private fun registerObservers() {
        setupObserver(viewModel.getFilterCategoriesLiveData() to ::filterCategoriesObserver)
        setupObserver(viewModel.getUpdateCategoriesLiveData() to ::updateCategoriesObserver)
    }

    private fun filterCategoriesObserver(categories: List<FilterCategory>?) {

        when {
            // Null or empty input shows the error state and leaves adapter null, so
            // updateCategoriesObserver then does nothing.
            categories.isNullOrEmpty() -> setupErrorView()
            else -> {
                // Each non-empty emission replaces the adapter, and item clicks go to
                // viewModel.onFilterClick.
                adapter = FilterCategoryAdapter(categories, viewModel::onFilterClick)
                binding.filterOptions.adapter = adapter
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupErrorView() {
        binding.apply {
            title.visibility = View.GONE
            clearButton.visibility = View.GONE
            dividerView.visibility = View.GONE
            errorState.visibility = View.VISIBLE
            applyButton.setText(R.string.done)
            // In the error state the apply button only closes the sheet and applies nothing.
            applyButton.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun updateCategoriesObserver(categories: List<FilterCategory>) {
        // Updates that arrive before any adapter exists are dropped.
        adapter?.updateCategories(categories)
    }

    private fun setupView() {
        // The parent FrameLayout is cast safely, so when the parent is missing or of another type
        // the styling is skipped.
        val parentLayout = view?.parent as? FrameLayout

        // Give the sheet rounded top corners and open it expanded at full height
        parentLayout?.apply {
            setBackgroundResource(R.drawable.top_corners_rounded_bg)
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(parentLayout).state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.closeButton.setSafeOnClickListener {
            dismiss()
        }
    }

    fun updateFilterCategories(filterDialogData: FilterDialogData) {
        viewModel.updateFilterCategories(filterDialogData)

        binding.apply {
            // Using or adds the underline while keeping the paint flags already set.
            clearButton.paintFlags = clearButton.paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)

            clearButton.setSafeOnClickListener {
                viewModel.clearFilters()
            }

            // Resets the loading state on each call, hiding the progress indicator and restoring
            // the apply label.
            progressIndicator.setVisible(false)
            applyButton.setText(R.string.apply)
            applyButton.setSafeOnClickListener {
                // The label is blanked so the progress indicator shows in its place while the view
                // model applies the filters.
                applyButton.text = ""
                progressIndicator.setVisible(true)
                viewModel.applyFilters()
            }
        }
    }
}
