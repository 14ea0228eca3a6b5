/*
 * Starts the app once, behind a loading dialog, then fills the side menu from the settings, builds
 * the bottom tabs and shows the dashboard. Extras reach openExtras by four routes: the launch
 * intent after start-up, onNewIntent, a link resolved later in onResume, and notifications. Links
 * are first turned into plain string extras by deepLinkExtras. offeredTabs, filled by
 * setupBottomTabs, is the state shared by the tab listener, showDashboard and openPage, so it must
 * be set before any of them runs. Every use of a feature that may be absent goes through offered,
 * which turns a missing class into null.
 */
package co.belvirex.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.databinding.ActivityMainBinding
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.pokos.CurrencySpinnerOption
import co.belvirex.app.models.dashboard.sealeds.LaunchPopUp
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.smsoptin.SmsOptInActivity
import co.belvirex.app.utils.adapters.MainMenuAdapter
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.utils.listeners.NotificationsListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.AbandonedDestination
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.usecases.GetLaunchPopUpUseCase
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commonandroid.helpers.PermissionCheckerWrapper
import co.belvirex.commonandroid.sealeds.Permission
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.Destination
import co.belvirex.commondomain.models.Type
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.settings.SettingsMenu
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.listeners.UpdatePageTitleListener
import co.belvirex.datamodel.helpers.RawIdHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource

/**
 * The launcher: runs the start-up when it has not run yet, then hosts the features' screens in one
 * container (the dashboard first) under a toolbar whose menu button opens the left menu of the
 * settings, with a bottom tab for each of them. It opens what the extras of deep links and
 * notifications name.
 *
 * A feature whose classes are not in the app is not offered: its screens are never shown, and the
 * extras and menu entries that lead to it open nothing.
 */
class MainActivity : BaseActivity(), MainMenuItemClickListener, NotificationsListener, UpdatePageTitleListener {

    /**
     * Keys of the string extras that deep links and notifications write, and that are passed on to
     * the product screen. TAB_INDEX is also the key of the dashboard's argument. The request code
     * only lets onActivityResult pick out the SMS opt-in's result.
     */
    private companion object {
        const val URL = "url"
        const val SMS_OPT_IN_REQUEST_CODE = 1071
        const val DESTINATION_PAGE = "destination_page"
        const val TAB_INDEX = "tabIndex"
        const val PRODUCT_ID = "product_id"
        const val PRODUCT_HANDLE = "product_handle"
        const val VARIANT_ID = "variant_id"
        const val COLLECTION_ID = "collection_id"
        const val COLLECTION_HANDLE = "collectionHandle"
    }

    /**
     * A bottom tab: the feature screen it shows, the page that deep links and notifications name
     * it by (if any), its title and its icon.
     */
    private class BottomTab(
        val page: DestinationPage?,
        @StringRes val title: Int,
        @DrawableRes val icon: Int,
        val screen: (BelvirexBaseApplication) -> Fragment,
    )

    /**
     * One tab for each feature screen that this activity hosts, in order; a tab is shown when its
     * feature is in the app.
     */
    private val bottomTabs = listOf(
        BottomTab(DestinationPage.DASHBOARD, R.string.main_tab_home, R.drawable.ic_home) { it.dashboardFeature.getDashboardFragment() },
        BottomTab(null, R.string.main_tab_browse, R.drawable.ic_collections) { it.collectionListFeature.getCollectionListFragment() },
        BottomTab(null, R.string.main_tab_notifications, R.drawable.kf_notifications) { it.notificationsFeature.getNotificationsFragment() },
        BottomTab(DestinationPage.ACCOUNT, R.string.main_tab_account, R.drawable.kf_account) { it.accountFeature.getMyAccountFragment() },
    )

    /**
     * The entries of bottomTabs whose feature is present, kept in the same order. It stays empty
     * until setupBottomTabs runs after start-up, so before that no tab or page lookup finds
     * anything.
     */
    private var offeredTabs: List<BottomTab> = emptyList()

    private lateinit var binding: ActivityMainBinding

    /**
     * Reports clicks to onMainMenuItemClicked; its items stay empty until start-up has finished.
     */
    private val mainMenuAdapter = MainMenuAdapter(this)

    /** The system's notification permission request of the push re-opt-in; a denial counts as declining. */
    private val notificationPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) recordPushDeclined()
    }

    /**
     * The binding, toolbar and menu adapter are set up before start-up so that onStartedUp only
     * has to fill them. When start-up has already run, for example on a recreated screen, no
     * loading dialog is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView then makes its root the window's content.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        binding.mainMenuRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = mainMenuAdapter
        }

        // False when the screen is rebuilt from saved state, for example by selectCountry's
        // recreate(). There the fragment manager restores the container, so the launch extras must
        // not be opened again.
        val firstStart = savedInstanceState == null
        // Resolved before the start-up, which reports the launch source and the link's UTM params.
        if (firstStart) deepLinkExtras(intent)?.let { intent.putExtras(it) }
        if (appStartUpRepository.isInitialized()) {
            onStartedUp(firstStart)
        } else {
            // The start-up runs in the lifecycle scope, so it is cancelled if the activity is
            // destroyed before it finishes.
            lifecycleScope.launch {
                showLoadingDialog()
                try {
                    appStartUpRepository.startUp()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Without its settings the app has nothing to show: the error closes the screen.
                    dismissLoadingDialog()
                    showErrorAndDismissObserver(R.string.common_something_went_wrong)
                    return@launch
                }
                // Dismissed before onStartedUp so the dashboard and any launch pop-up are not
                // covered by the dialog.
                dismissLoadingDialog()
                onStartedUp(firstStart)
            }
        }
    }

    /**
     * A running instance receives later links and notifications here. setIntent makes the new
     * extras the ones that a pending onStartedUp reads. Before start-up finishes nothing opens
     * now; the start-up opens them when it completes.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLinkExtras(intent)?.let { intent.putExtras(it) }
        setIntent(intent)
        if (appStartUpRepository.isInitialized()) openExtras(intent.extras)
    }

    /**
     * Runs on every resume, the first one included. Before start-up is done the check fails, and
     * the resolved link waits for a later resume.
     */
    override fun onResume() {
        super.onResume()
        // A link that AppsFlyer resolved after the launch opens once the app is started.
        if (appStartUpRepository.isInitialized() && AppsFlyerDeepLinkHelper.hasResolvedDeepLink()) {
            openExtras(DeepLinkHelper().buildIntentDataFromResolvedDeepLink(AppsFlyerDeepLinkHelper.consumeResolvedDeepLink()).toBundle())
        }
    }

    /**
     * Opens at once, without the start-up check that onNewIntent makes.
     */
    override fun onNotificationReceived(intent: Intent) {
        openExtras(intent.extras)
    }

    override fun updatePageTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * The drawer closes first so that whatever opens next is not hidden under it. The currency row
     * acts on the option at its selectedPosition.
     */
    override fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        when (menuItemHolder) {
            is MenuItemHolder.Text -> openMenuEntry(menuItemHolder.menuEntry.settingsMenu)
            is MenuItemHolder.CurrencySpinner -> selectCountry(menuItemHolder.options[menuItemHolder.selectedPosition])
            // Not offered: neither the settings nor the app's configuration name the apps to switch
            // between.
            is MenuItemHolder.AppSwitcherSpinner -> Unit
        }
    }

    /**
     * The navigation icon is the toolbar's way into the drawer; its content description is the
     * spoken label for accessibility.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_menu_fnmenu)
            setNavigationContentDescription(R.string.main_open_menu)
            setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        }
    }

    /**
     * The settings are there: the menu is filled, and a new screen (or one whose container is still
     * empty) shows the dashboard and then what its intent's extras name.
     */
    private fun onStartedUp(firstStart: Boolean) {
        // The menu is the settings' entries followed by the currency row, when currencySpinner
        // gives one. Without settings it holds at most that row.
        mainMenuAdapter.items = BelvirexConfiguration.settings?.menus.orEmpty()
            .map { MenuItemHolder.Text(MenuEntry(it)) } + listOfNotNull(currencySpinner())
        // The tabs must exist before showDashboard, which looks up its tab in offeredTabs.
        setupBottomTabs()
        // The empty-container check also covers a screen that was recreated before its first
        // start-up ended, so it never showed anything.
        if (firstStart || supportFragmentManager.findFragmentById(R.id.mainContainer) == null) {
            val extras = intent.extras
            // The dashboard goes in first so the container is never left empty, whatever the
            // extras open. With destination_page dashboard, showDashboard has already applied the
            // tab index, and openExtras would only show it a second time.
            showDashboard(extras?.tabIndex())
            if (extras?.destinationPage() != DestinationPage.DASHBOARD) openExtras(extras)
            // Only on this path, so the pop-up is considered once per new screen, not on
            // recreation or on new intents.
            showLaunchPopUp()
        }
    }

    /**
     * The currency row, when the settings enable multiple currencies and the shop sells to more than
     * one country: the shop's countries with their currency symbols, the current one selected.
     */
    private fun currencySpinner(): MenuItemHolder.CurrencySpinner? {
        // Example: with enableMultiCurrency true, countries [US, CA] and a saved country CA,
        // selected is 1. A saved country that is not in the list gives -1, which is coerced to 0,
        // so the first country shows as picked. A single country, or the flag off or null, gives
        // no row.
        val countries = BelvirexConfiguration.shop?.availableCountries.orEmpty()
        if (BelvirexConfiguration.themeOptions?.enableMultiCurrency != true || countries.size < 2) return null
        val selected = countries.indexOfFirst { it.countryCode == MultiCurrencyRepository.currentSelectedCountry }
        return MenuItemHolder.CurrencySpinner(
            selected.coerceAtLeast(0),
            countries.map { CurrencySpinnerOption(it.countryCode, it.currencySymbol) }
        )
    }

    /**
     * Keeps the picked country for the Storefront queries, carts and checkouts that follow, and
     * shows the screens again in its prices.
     */
    private fun selectCountry(option: CurrencySpinnerOption) {
        // A code that is not among the shop's countries, or no shop at all, returns before
        // recreate(), leaving the saved country and the screen unchanged.
        PreferencesHelper.getInstance().belvirexCountry = BelvirexConfiguration.shop?.availableCountries
            ?.firstOrNull { it.countryCode == option.countryCode } ?: return
        // The rebuilt screen has saved state, so onStartedUp refills the menu and tabs but skips
        // the dashboard, the extras and the pop-up.
        recreate()
    }

    /**
     * The pop-up that is due at launch (the first launch records itself): an abandoned checkout or
     * cart offers to go back to it, the push re-opt-in asks for the notification permission (Android
     * 13 and later, the first launch too), contact sharing opens the referral screen (once), the SMS
     * opt-in its sign-up screen. The choice needs the referral and SMS opt-in features, so without
     * them none is shown.
     */
    private fun showLaunchPopUp() {
        // On older releases posting notifications needs no runtime grant, so no permission is
        // passed to the use case.
        val notificationPermission = Permission.PostNotifications.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
        // Null, which ends here, when building the use case runs into a feature whose class is
        // absent.
        val getLaunchPopUp = offered { GetLaunchPopUpUseCase(notificationPermission, PermissionCheckerWrapper(this)) } ?: return
        lifecycleScope.launch {
            // Looked up before recordFirstLaunch, so the use case still sees the first launch as
            // the first.
            val popUp = getLaunchPopUp()
            recordFirstLaunch()
            when (popUp) {
                is LaunchPopUp.Abandoned -> DialogHelper.abandonedDialog(this@MainActivity, popUp.data) {
                    when (popUp.data.destination) {
                        AbandonedDestination.CART -> openPage(DestinationPage.CART, null)
                        AbandonedDestination.CHECKOUT -> openCheckout(popUp.data.paymentType)
                    }
                }
                LaunchPopUp.ContactSharing -> {
                    PreferencesHelper.getInstance().hasAutoPresentedContactSharing = true
                    BelvirexBaseApplication.instance.referralFeature.referralNavigator.navigateToReferralActivity(this@MainActivity)
                }
                // The request code lets onActivityResult pick out this screen's result among
                // others.
                @Suppress("DEPRECATION")
                LaunchPopUp.SmsOptIn -> startActivityForResult(
                    AddressableActivities.SMS_OPT_IN_ACTIVITY.getIntentFor(packageName),
                    SMS_OPT_IN_REQUEST_CODE
                )
                is LaunchPopUp.PushNotificationPermission -> DialogHelper.showAlertDialog(
                    this@MainActivity,
                    title = popUp.title,
                    negativeButtonText = android.R.string.cancel,
                    positiveCallback = { notificationPermissionRequest.launch(Permission.PostNotifications.type) },
                    negativeCallback = ::recordPushDeclined
                )
                // Nothing is due.
                null -> Unit
            }
        }
    }

    /** The abandoned checkout goes on where the cart would send it: the native or the web checkout. */
    private fun openCheckout(paymentType: PaymentType?) = lifecycleScope.launch {
        // Launched in the lifecycle scope, so nothing starts if the screen is destroyed before the
        // coroutine runs.
        startActivity(CartActivity.checkoutIntent(this@MainActivity, GetCheckoutDestinationUseCase()(paymentType)))
    }

    /**
     * Epoch milliseconds of the decline; both the system denial and the dialog's cancel end here.
     */
    private fun recordPushDeclined() {
        PreferencesHelper.getInstance().lastPushDeclinedMillis = System.currentTimeMillis()
    }

    /**
     * Called after every launch pop-up lookup, but it changes the preferences only the first time.
     * firstLaunchDate gets the ISO-8601 text of the local date-time, which has no zone.
     */
    private fun recordFirstLaunch() = with(PreferencesHelper.getInstance()) {
        if (isFirstLaunch) {
            isFirstLaunch = false
            firstLaunchDate = LocalDateTime().toString()
        }
    }

    /**
     * The SMS opt-in tells a shopper whose country is not listed that SMS is not offered there.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are left to super. A result with no message
        // shows nothing.
        if (requestCode == SMS_OPT_IN_REQUEST_CODE && resultCode == RESULT_OK) {
            data?.getStringExtra(SmsOptInActivity.UNSUPPORTED_COUNTRY_MESSAGE)?.let {
                DialogHelper.showAlertDialog(this, message = it)
            }
        }
    }

    /**
     * A menu entry of type web opens its destination as a web page under the entry's title; an
     * internal one opens the page of the app that its destination's path names.
     */
    private fun openMenuEntry(settingsMenu: SettingsMenu) {
        // The menu's type is matched against the Type names without regard to case, so "web"
        // matches WEB. An unknown type gives null and goes to openPage. So does a web type whose
        // destination has no url.
        val type = Type.values().firstOrNull { it.name.equals(settingsMenu.type, ignoreCase = true) }
        val destination = Destination(type, settingsMenu.destination)
        val url = destination.url
        if (type == Type.WEB && url != null) {
            WebViewNavigator.openWebViewActivity(this, url, settingsMenu.title)
        } else {
            openPage(destination.page, tabIndex = null)
        }
    }

    /**
     * Opens what the extras that deep links and notifications write name: a web page for a url
     * (with or without destination_page "web"), the cart (with its source), a product's page for
     * product_id or product_handle (or variant_id alone; the variant preselected), a collection's
     * products list for collection_id (global or raw) or collectionHandle, else the page of
     * destination_page.
     */
    private fun openExtras(extras: Bundle?) {
        // Null extras, as on a plain launch, open nothing.
        extras ?: return
        val page = extras.destinationPage()
        val url = extras.getString(URL)
        val productId = extras.getString(PRODUCT_ID)
        val productHandle = extras.getString(PRODUCT_HANDLE)
        val variantId = extras.getString(VARIANT_ID)
        val collectionId = extras.getString(COLLECTION_ID)
        val collectionHandle = extras.getString(COLLECTION_HANDLE)
        // The order of the branches decides the result. Example: url plus destination_page cart
        // opens the cart, not the web page. Product and collection keys count only when there is
        // no destination_page, so destination_page account plus a product_id opens the account.
        when {
            url != null && (page == null || page == DestinationPage.WEB) -> WebViewNavigator.openWebViewActivity(this, url)
            // The source is matched by its exact enum name; a missing or unknown source opens the
            // cart as automatic.
            page == DestinationPage.CART -> CartNavigator.openCartFromSource(
                this,
                CartViewSource.values().firstOrNull { it.name == extras.getString(CartNavigator.SOURCE_KEY) } ?: CartViewSource.automatic
            )
            page == null && (productId != null || productHandle != null || variantId != null) -> startActivity(
                AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName)
                    // Notifications name the raw id, links the global one.
                    .putExtra(PRODUCT_ID, productId?.let { if (it.startsWith("gid://")) it else RawIdHelper.toProductId(it) })
                    .putExtra(PRODUCT_HANDLE, productHandle)
                    .putExtra(VARIANT_ID, variantId)
            )
            // With only a handle, collectionId is null. An id that is present always goes through
            // RawIdHelper.toRawCollectionId, whatever form it arrives in.
            page == null && (collectionId != null || collectionHandle != null) -> ProductsListNavigator().openProductsListActivity(
                this,
                CollectionViewSource.push_notification_page,
                // The products list takes the raw id; notifications name the global one.
                collectionId = collectionId?.let { RawIdHelper.toRawCollectionId(it) },
                collectionHandle = collectionHandle
            )
            else -> openPage(page, extras.tabIndex())
        }
    }

    /**
     * The extras that the deep link or custom notification of [intent] names; a launch by a link
     * is recorded as a deep-link launch.
     */
    private fun deepLinkExtras(intent: Intent): Bundle? = DeepLinkHelper().run {
        // Null when validateDeepLink finds no link. The intent's own extras and the recorded
        // launch source are then left as they were.
        validateDeepLink(intent)?.let { resolvedDeepLink ->
            PreferencesHelper.getInstance().appLauncherSourceType = AppLauncherSourceType.DEEPLINK
            buildIntentDataFromResolvedDeepLink(resolvedDeepLink).toBundle()
        }
    }

    /**
     * Turns the link's key/value map into string extras, so openExtras reads link and notification
     * extras alike with getString.
     */
    private fun Map<String, String?>.toBundle() = bundleOf(*toList().toTypedArray())

    /**
     * Compared exactly, case included, with each page's pathName. A missing or unknown
     * destination_page gives null, which openExtras treats as no page.
     */
    private fun Bundle.destinationPage() = DestinationPage.values().firstOrNull { it.pathName == getString(DESTINATION_PAGE) }

    /**
     * Producers write the tab index as a String; the dashboard reads an Int.
     */
    private fun Bundle.tabIndex() = getString(TAB_INDEX)?.toIntOrNull()

    /**
     * Wishlist and cart start their own screens. Orders replaces the container without checking a
     * tab. Account sets selectedItemId to its tab's index, which goes through the item listener
     * like a tap; without an account tab it does nothing.
     */
    private fun openPage(page: DestinationPage?, tabIndex: Int?) {
        when (page) {
            DestinationPage.DASHBOARD -> showDashboard(tabIndex)
            DestinationPage.WISHLIST -> WishlistNavigator.openWishlistActivity(this)
            DestinationPage.ORDERS -> offered { BelvirexBaseApplication.instance.orderFeature.getMyOrdersFragment() }?.let(::show)
            DestinationPage.ACCOUNT -> offeredTabs.indexOfFirst { it.page == DestinationPage.ACCOUNT }
                .takeIf { it >= 0 }
                ?.let { binding.bottomNavigation.selectedItemId = it }
            DestinationPage.CART -> CartNavigator.openCartFromSource(this, CartViewSource.automatic)
            // A product's page and a collection's list need the id or handle that only extras name (openExtras).
            else -> Unit
        }
    }

    /**
     * The bottom tabs of the features in the app; they show only when there is more than one.
     */
    private fun setupBottomTabs() {
        // Each tab's screen factory is called once to test whether its feature is present. That
        // fragment is dropped, and every selection builds a new one.
        offeredTabs = bottomTabs.filter { tab -> offered { tab.screen(BelvirexBaseApplication.instance) } != null }
        binding.bottomNavigation.apply {
            menu.clear()
            // A tab's index in offeredTabs is both its item id and its order, which is how
            // offeredTabs[item.itemId] finds the tab again.
            offeredTabs.forEachIndexed { index, tab -> menu.add(Menu.NONE, index, index, tab.title).setIcon(tab.icon) }
            // With a single tab the bar is hidden, and its screen is reached only through
            // showDashboard.
            isVisible = offeredTabs.size > 1
            setOnItemSelectedListener { item ->
                // The account screen reached from its tab signs a signed-out shopper in first.
                if (offeredTabs[item.itemId].page == DestinationPage.ACCOUNT) {
                    // The view model is obtained with the activity as owner, so the flag is set on
                    // the activity-scoped instance before the screen is built.
                    ViewModelProvider(this@MainActivity, BelvirexBaseApplication.instance.accountFeature.viewModelFactory)[AccountViewModel::class.java]
                        .navigateByBottomTab = true
                }
                // Every selection builds a fresh screen and replaces the container, so nothing
                // carries over from an earlier visit to the tab.
                show(offeredTabs[item.itemId].screen(BelvirexBaseApplication.instance))
                true
            }
            // The tab shown stays as it is when tapped again.
            setOnItemReselectedListener { }
        }
    }

    /**
     * Shows the dashboard's tab, on its page [tabIndex]; without the dashboard in the app, a new
     * screen shows the first tab there is.
     */
    private fun showDashboard(tabIndex: Int?) {
        // -1 when there is no dashboard tab. Example: with tabs [browse, account], browse (item 0)
        // is shown, but only when the container is empty; a restored screen is left in place.
        val index = offeredTabs.indexOfFirst { it.page == DestinationPage.DASHBOARD }
        if (index < 0) {
            if (supportFragmentManager.findFragmentById(R.id.mainContainer) == null && offeredTabs.isNotEmpty()) {
                // Item 0 is the first offered tab, because item ids are indexes in offeredTabs.
                binding.bottomNavigation.menu.findItem(0).isChecked = true
                show(offeredTabs.first().screen(BelvirexBaseApplication.instance))
            }
            return
        }
        val dashboard = offeredTabs[index].screen(BelvirexBaseApplication.instance)
        // Example: tabIndex 2 puts the Int 2 under tabIndex in the fragment's arguments; null
        // leaves its arguments unset.
        tabIndex?.let { dashboard.arguments = bundleOf(TAB_INDEX to it) }
        // The item is checked directly rather than through selectedItemId. This keeps the item
        // listener from running and building a second dashboard.
        binding.bottomNavigation.menu.findItem(index).isChecked = true
        show(dashboard)
    }

    /**
     * Shows [fragment], a tab's screen, in the container in place of the one there.
     */
    private fun show(fragment: Fragment) {
        // Not added to the back stack, so Back leaves the activity instead of returning to the
        // previous tab.
        supportFragmentManager.commit {
            replace(R.id.mainContainer, fragment)
        }
    }

    /**
     * What [feature] gives, or null when the feature is not in the app (its Provider class is
     * missing).
     */
    private fun <T> offered(feature: () -> T): T? = try {
        // Only ClassNotFoundException counts as absent; any other failure of feature() propagates
        // to the caller.
        feature()
    } catch (e: ClassNotFoundException) {
        null
    }
}
