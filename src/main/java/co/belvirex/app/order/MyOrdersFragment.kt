/*
 * Lists orders from MyOrdersViewModel in a RecyclerView and opens an order's status page in a web
 * view when it is tapped. When the host activity reports app start-up as initialized,
 * onViewCreated sets up the list, subscribes to the orders and progress LiveData, and only then
 * starts the fetch. Otherwise it sets nothing up and closes MyOrdersActivity. The adapter lives as
 * long as the fragment, while the view is only attached to it between onViewCreated and
 * onDestroyView.
 */
package co.belvirex.app.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.order.databinding.FragmentMyOrdersBinding
import co.belvirex.app.order.utils.adapters.OrderAdapter
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.app.utils.helpers.HtmlHelper
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.commerce.BelvirexOrder
import co.belvirex.commondomain.global.BelvirexConfiguration
import java.util.Locale

class MyOrdersFragment : BaseFragmentBinding<FragmentMyOrdersBinding>(), OnOrderClickListener {

    /**
     * Lazy, so createViewModel runs on first use, which is only in the initialized branch of
     * onViewCreated.
     */
    private val viewModel: MyOrdersViewModel by lazy { createViewModel() }
    /**
     * The fragment is the adapter's click listener, so a tapped row reaches onOrderClick.
     */
    private val adapter = OrderAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity

        // A null activity or repository makes the comparison false and falls into the else branch.
        if (activity?.appStartUpRepository?.isInitialized() == true) {
            setupView()
            registerObservers()
            viewModel.fetchOrders()
        } else {
            // App start-up has not completed; close the standalone orders screen
            if (activity is MyOrdersActivity) activity.finish()
        }
    }

    override fun onDestroyView() {
        // Detaching lets the longer-lived adapter drop its link to the RecyclerView that is being
        // destroyed.
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    private fun setupView() {
        with(binding.recyclerView) {
            adapter = this@MyOrdersFragment.adapter

            // The title is recoloured only when an accent is configured and converts to a colour;
            // otherwise the layout's colour stays.
            BelvirexConfiguration.merchantThemeAccent?.asColor?.let { merchantThemeAccent ->
                binding.noOrdersTitle.setTextColor(merchantThemeAccent)
            }
        }
    }

    private fun registerObservers() {
        viewModel.run {
            setupObserver(ordersLiveData to ::ordersObserver)
            setupObserver(progressLiveData to ::progressObserver)
        }
    }

    private fun ordersObserver(orders: List<BelvirexOrder>) {
        adapter.setOrders(orders)

        // This runs on every emission, so the placeholder hides again once a non-empty list
        // arrives.
        if (orders.isEmpty()) binding.placeholder.visible()
        else binding.placeholder.gone()
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) binding.progressIndicator.visible()
        else binding.progressIndicator.gone()
    }

    override fun onOrderClick(order: BelvirexOrder) {
        WebViewNavigator.openWebViewActivity(
            context = requireContext(),
            url = HtmlHelper.enforceHttps(order.statusUrl),
            pageTitle = getString(R.string.order_title).uppercase(Locale.getDefault())
        )
    }
}
