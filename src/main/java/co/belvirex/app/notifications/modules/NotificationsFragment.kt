/*
 * Shows the user's notifications in a list and sends a tap on one to the matching screen. View
 * model live data fills the adapter, toggles the empty state and progress indicator, and shows an
 * error dialog. Observers are registered before the adapter is attached. Taps come back from the
 * adapter through onNotificationClicked, which picks the first matching kind of notification. That
 * kind opens a screen through a navigator, or, for custom destinations, builds an Intent handed to
 * the host activity's NotificationsListener.
 */
package co.belvirex.app.notifications.modules

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.databinding.FragmentNotificationsBinding
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.adapters.NotificationAdapter
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.NotificationsListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.Destination
import co.belvirex.commondomain.models.Type
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.models.customnotifications.QueryParameter
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class NotificationsFragment : BaseFragmentBinding<FragmentNotificationsBinding>(), NotificationClickListener {

    /**
     * Null when the host context does not implement NotificationsListener; custom destinations are
     * then dropped without any navigation.
     */
    private var listener: NotificationsListener? = null
    /**
     * Created once per fragment instance with this fragment as its click listener, so it outlives
     * each view created in onCreateView.
     */
    private val adapter = NotificationAdapter(this)

    /**
     * Built on first access, which happens in setupObservers during onViewCreated.
     */
    private val viewModel by lazy {
        createViewModel<NotificationsViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigning _binding here is what lets the binding accessor work in the setup and observer
        // methods that follow.
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupView()
    }

    override fun onDestroyView() {
        // The adapter field survives the view, and a RecyclerView registers itself with its
        // adapter; detaching it lets the old view hierarchy be released.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that does not implement the interface leaves listener null
        // instead of throwing.
        listener = context as? NotificationsListener
    }

    //region Setup

    private fun setupView() = with(binding) {
        // Hidden until the first data arrives, when notificationsObserver decides visibility from
        // the list size.
        emptyStateView.gone()
        recyclerView.adapter = adapter
    }

    //endregion

    //region Navigation

    /**
     * Opens the product details screen from a click on a product attached to a product-type notification.
     */
    private fun showProductDetailsScreen(product: Storefront.Product) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            source = ProductViewSource.push_notification_page,
            product = product
        )
    }

    /**
     * Opens the product details screen from a click on a variant-associated product-type notification.
     */
    private fun showProductDetailsScreen(variantId: String, product: Storefront.Product, collectionRawId: String?) {
        ProductDetailsNavigator.openProductDetails(
            requireContext(),
            product,
            ProductViewSource.push_notification_page,
            variantId,
            collectionRawId
        )
    }

    /**
     * Opens the products list screen from a click on a collection-type notification.
     */
    private fun showCollectionScreen(collection: BelvirexCollection?) {
        ProductsListNavigator().openProductsListActivity(
            context = requireContext(),
            source = CollectionViewSource.push_notification_page,
            belvirexCollection = collection
        )
    }

    /**
     * Opens the cart screen from a click on a cart-type notification.
     */
    private fun showCart() {
        CartNavigator.openCartFromSource(
            context = requireContext(),
            source = CartViewSource.push_notification_page
        )
    }

    /**
     * Navigate to a platform screen or a web link from a custom notification click or a web notification click.
     * Calling [NotificationsListener.onNotificationReceived] passes the built intent to the listener,
     * which consumes it to navigate to the desired screen.
     */
    private fun showCustom(destination: Destination?) {
        val pageType = destination?.page
        val intent = Intent()
        // Branches are tried in order, so a DASHBOARD page wins even when the type is WEB. The WEB
        // branch also needs a non-null url. For a CART page, the intent carries destination_page
        // plus the push_notification_page source name.
        when {
            pageType == DestinationPage.DASHBOARD -> {
                intent.putExtra("destination_page", DestinationPage.DASHBOARD.pathName)
                // The tab index may be null; the key is still added, so a dashboard intent is
                // always forwarded.
                intent.putExtra("tabIndex", destination?.getQueryParameter(QueryParameter.TAB_INDEX))
            }
            destination?.type == Type.WEB && destination?.url.isNotNull() -> {
                intent.putExtra("destination_page", DestinationPage.WEB.pathName)
                intent.putExtra("url", destination?.url)
            }
            pageType == DestinationPage.WISHLIST -> {
                intent.putExtra("destination_page", DestinationPage.WISHLIST.pathName)
            }
            pageType == DestinationPage.CART -> {
                intent.putExtra("destination_page", DestinationPage.CART.pathName)
                intent.putExtra("source", CartViewSource.push_notification_page.name)
            }
            pageType == DestinationPage.ACCOUNT -> {
                intent.putExtra("destination_page", DestinationPage.ACCOUNT.pathName)
            }
            pageType == DestinationPage.ORDERS -> {
                intent.putExtra("destination_page", DestinationPage.ORDERS.pathName)
            }
        }

        // With no matching branch, for example a null destination, no extras were put and extras
        // is null. The comparison is then false and nothing is sent.
        if (intent.extras?.isEmpty == false) {
            listener?.onNotificationReceived(intent)
        }
    }

    //endregion

    //region Observers

    private fun setupObservers() {
        viewModel.apply {
            // Each pair binds a live data field to the method that renders it, using this fragment
            // as the lifecycle owner.
            setupObserver(this@NotificationsFragment, notificationsDataLiveData to ::notificationsObserver)
            setupObserver(this@NotificationsFragment, progressLiveData to ::progressObserver)
            setupSingleEventObserver(this@NotificationsFragment, notificationsErrorLiveData to ::notificationsErrorObserver)
        }
    }

    /**
     * Sets the NotificationsData to [NotificationsFragment]'s adapter and updates empty state.
     */
    private fun notificationsObserver(notificationsData: NotificationsData) {
        // Replaces the adapter's whole data set on every emission.
        adapter.notificationsData = notificationsData

        // An empty notifications list shows the empty state; any non-empty list hides it again.
        binding.emptyStateView.setVisible(notificationsData.notifications.isEmpty())
    }

    /**
     * Set visibility of progress spinner.
     */
    private fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    /**
     * Alerts the user with an error dialog.
     */
    private fun notificationsErrorObserver() {
        // When the fragment is no longer attached, activity is null and the error is not shown.
        activity?.let { activity ->
            DialogHelper.showErrorDialog(activity, R.string.basic_error)
        }
    }

    //endregion

    //region Listeners

    /**
     * Callback for clicks on [Notification] layout.
     */
    override fun onNotificationClicked(notification: Notification) {
        // Only the first matching branch runs. A notification with both a product and a collection
        // opens product details and never the collection list.
        when {
            notification.product.isNotNull() -> {
                notification.product?.let { product ->
                    showProductDetailsScreen(product = product)
                }
            }
            notification.variant.isNotNull() -> {
                // Requires both variantId and the variant's product to be non-null. If either is
                // missing, nothing opens, and the collection, cart and custom branches are not
                // tried either.
                safeLet(
                    notification.variantId,
                    notification.variant?.product
                ) { variantId, product ->
                    showProductDetailsScreen(
                        variantId = variantId,
                        product = product,
                        collectionRawId = notification.collection?.collection?.id
                    )
                }
            }
            // The collection inside the wrapper may be null and is passed on as is;
            // showCollectionScreen accepts a nullable collection.
            notification.collection.isNotNull() -> {
                notification.collection?.let { collectionWithImage ->
                    showCollectionScreen(collection = collectionWithImage.collection)
                }
            }
            notification.showCartOnClick -> {
                showCart()
            }
            // Fully qualified because the imported Type belongs to the destination model, not to
            // the notification model.
            notification.type == co.belvirex.app.notifications.model.Type.CUSTOM -> {
                showCustom(notification.destination)
            }
        }
    }

    //endregion

}
