/*
 * Shows stores from the view model as a list in which the user can favourite a store, pick a store
 * for pickup, or tap a row to open store hours. onCreate inflates the layout and sends every
 * change in the search field to the view model. It then registers the observers and asks for the
 * stores of the mode read from the intent. Observers put new lists into the adapter, redraw rows
 * when the favourite changes, show progress and errors, open web pages, and finish the screen.
 * Each row reads the view model's current favourite and show-hours flag when it is bound.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.databinding.ActivityStoreLocatorBinding
import co.belvirex.app.storeLocator.databinding.ItemMapInfoWindowBinding
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import com.varunest.sparkbutton.SparkEventListener

/**
 * The stores for a [StoreSelectionMode]: each with its name and address, a favourite button and,
 * when choosing a pickup store, a "Pick up" button that selects it and closes the screen. The
 * search field narrows the stores to those near the place searched for.
 */
class StoreLocatorActivity : BaseModalActivity() {

    companion object {
        /**
         * Callers put the enum constant's name under this key. selectionMode turns it back into a
         * StoreSelectionMode.
         */
        const val STORE_SELECTION_MODE_KEY = "store_selection_mode"
    }

    /**
     * Lazy, so the view model is created on first access. That first access is the search listener
     * or setupObservers in onCreate.
     */
    private val viewModel by lazy { createViewModel<StoreLocatorViewModel>() }
    private lateinit var binding: ActivityStoreLocatorBinding
    private val adapter = StoresAdapter()
    /**
     * Parsed again from the intent on every read, including each row bind. It is null when the
     * extra is absent, and valueOf throws if the string matches no constant.
     */
    private val selectionMode: StoreSelectionMode?
        get() = intent.getStringExtra(STORE_SELECTION_MODE_KEY)?.let { StoreSelectionMode.valueOf(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreLocatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        supportActionBar?.setTitle(R.string.store_locator_title)

        binding.storesList.adapter = adapter
        // Fires on every edit, including clearing the field. A null Editable is sent as an empty
        // query.
        binding.searchField.doAfterTextChanged { viewModel.onSearchChanged(it?.toString().orEmpty()) }
        setupObservers()
        // Receives null when the intent carries no mode.
        viewModel.updateStores(selectionMode)
    }

    private fun setupObservers() = with(viewModel) {
        setupObserver(storesLiveData to { stores: List<StoreLocation> -> adapter.stores = stores })
        // Every row is redrawn because each row's checked state comes from favoritedStoreLiveData
        // at bind time, not from the adapter's list.
        setupObserver(favoritedStoreLiveData to { _: StoreLocation -> adapter.notifyDataSetChanged() })
        setupObserver(progressLiveData to { loading: Boolean -> binding.progressBar.setVisible(loading) })
        setupObserver(userErrorLiveEvent to { message: String ->
            DialogHelper.showErrorDialog(this@StoreLocatorActivity, message)
        })
        // Returns RESULT_OK with no data Intent, so the caller learns nothing about the chosen
        // store from the result itself.
        setupObserver(finishStoreLocatorLiveEvent to { _: Boolean ->
            setResult(RESULT_OK)
            finish()
        })
        setupObserver(startStoreHoursWebViewLiveEvent to { url: String ->
            WebViewNavigator.openWebViewActivity(this@StoreLocatorActivity, url)
        })
    }

    private inner class StoresAdapter : RecyclerView.Adapter<StoreViewHolder>() {
        /**
         * Assigning a new list replaces it whole and redraws every row, with no diffing.
         */
        var stores: List<StoreLocation> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            StoreViewHolder(ItemMapInfoWindowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = stores.size

        override fun onBindViewHolder(holder: StoreViewHolder, position: Int) = holder.bind(stores[position])
    }

    private inner class StoreViewHolder(val item: ItemMapInfoWindowBinding) : RecyclerView.ViewHolder(item.root) {
        fun bind(store: StoreLocation) = with(item) {
            name.text = store.name
            address.text = store.address
            // A star is checked only when its id equals the current favourite's id. With no
            // favourite, the left side is null.
            favoriteButton.isChecked = viewModel.favoritedStoreLiveData.value?.id == store.id
            // The listener is set again on each bind, so a recycled row reports the store it now
            // shows. Unchecking sends null, which clears the favourite.
            favoriteButton.setEventListener(SparkEventListener { _, checked ->
                viewModel.updateFavoritedStore(if (checked) store else null)
            })
            // The pick-up button shows only in SELECT_PICKUP_STORE mode and is hidden for a null
            // mode.
            pickUpButton.setVisible(selectionMode == StoreSelectionMode.SELECT_PICKUP_STORE)
            pickUpButton.setSafeOnClickListener { viewModel.updateSelectedStore(store) }
            // A tap does nothing unless showStoreHoursLiveData holds exactly true; null and false
            // are both ignored.
            root.setOnClickListener {
                if (viewModel.showStoreHoursLiveData.value == true) viewModel.onStoreHoursClicked(store)
            }
        }
    }
}
