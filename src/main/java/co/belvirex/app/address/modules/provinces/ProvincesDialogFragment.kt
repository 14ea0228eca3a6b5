/*
 * Shows a dialog listing the provinces passed in through newInstance, filters them as the user
 * types in a search field, and reports the chosen province to the host. List taps come back from
 * the adapter to this fragment as a ProvinceClickListener and are forwarded to the view model. The
 * view model's displayed list feeds the adapter, and its selection LiveData triggers the listener
 * callback followed by dismissal. The province array must be present in the arguments by
 * onViewCreated, otherwise the fragment throws.
 */
package co.belvirex.app.address.modules.provinces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.address.R
import co.belvirex.app.address.databinding.DialogFragmentProvincesBinding
import co.belvirex.app.address.utils.adapters.ProvincesAdapter
import co.belvirex.app.address.utils.listeners.ProvinceClickListener
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.commonandroid.setBlendSrcAtopColor
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.edittext.afterTextChanged
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard

class ProvincesDialogFragment : BaseDialogFragment<DialogFragmentProvincesBinding>(),
    ProvinceClickListener {

    private val viewModel by lazy { createProvincesViewModel() }
    private val adapter by lazy { ProvincesAdapter(this) }
    /**
     * Set in onAttach only when the host context implements the listener; otherwise a selection is
     * not reported, but the dialog still closes.
     */
    private var provincePickerListener: ProvincePickerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ProvinceDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, so the dialog framework adds the root
        // itself, and the base class owns _binding.
        _binding = DialogFragmentProvincesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws when the fragment was built without newInstance, meaning the arguments or the
        // province array are absent.
        arguments?.getStringArray(PROVINCE_KEY)?.let { provinces ->
            viewModel.setProvinces(provinces)
        } ?: throw IllegalArgumentException("Provinces list must be provided. Use newInstance method.")

        setupView()

        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        provincePickerListener = context as? ProvincePickerListener
    }

    override fun onDestroyView() {
        // The adapter is held lazily for the fragment's whole life and outlives the view, so it is
        // detached here to let the RecyclerView release it.
        binding.provincesRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onProvinceClicked(province: String) {
        viewModel.onProvinceClicked(province)
    }

    private fun setupView() {
        setupAdapter()
        setupProvincesSearch()
    }

    private fun setupAdapter() {
        binding.provincesRecyclerView.adapter = adapter
    }

    private fun setupProvincesSearch() {
        with(binding.provincesSearch) {
            val icon =
                ContextCompat.getDrawable(context, co.belvirex.commonandroid.R.drawable.ic_search)
            // The search icon is tinted with the primary text colour and placed on the left; if
            // the drawable cannot be loaded, no icon is shown.
            icon?.let {
                it.setBlendSrcAtopColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
                setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            }
            afterTextChanged { viewModel.onSearchChanged(it) }
            // Returning true consumes the keyboard action, so pressing it only drops focus and
            // hides the keyboard.
            setOnEditorActionListener { _, _, _ ->
                clearFocus()
                hideKeyboard(this)
                return@setOnEditorActionListener true
            }
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            // Each pair links a LiveData to the function that consumes its values.
            setupObserver(displayedProvincesLiveData to adapter::submitList)
            setupObserver(provinceSelectedLiveData to ::provinceSelectedObserver)
        }
    }

    private fun provinceSelectedObserver(data: String) {
        provincePickerListener?.onProvinceSelected(data)
        closeDialog()
    }

    private fun closeDialog() {
        // The keyboard is hidden only if the search field still has focus when a province is
        // picked.
        if (binding.provincesSearch.hasFocus()) {
            hideKeyboard(binding.provincesSearch)
        }
        dismiss()
    }

    companion object {
        const val TAG = "provincesTag"
        private const val PROVINCE_KEY = "provinces"

        /**
         * The list is converted to an array because the Bundle stores string arrays, and
         * toTypedArray keeps the original order.
         */
        fun newInstance(provinces: List<String>): ProvincesDialogFragment =
            ProvincesDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArray(PROVINCE_KEY, provinces.toTypedArray())
                }
            }
    }
}
