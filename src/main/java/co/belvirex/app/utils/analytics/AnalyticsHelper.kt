/*
 * Sends app analytics events to every enabled analytics client. Most log methods turn their domain
 * objects into a string-keyed attribute map with a private builder, then give that map to each
 * client through runOnAllClients. A few events split the clients into two groups that receive
 * different calls or different maps. The client list lives in the companion object, so every
 * instance shares it: startIntegrations must rebuild it before events reach anyone, and
 * resetClients empties it again. The Belvirex Tracker manager is always appended at the end of
 * that list, which is how getDeviceIdFromBelvirexTracker finds it. Cart, currency and push state
 * are read from the injected repositories and preferences at the moment each event is built.
 */
package co.belvirex.app.utils.analytics

import android.app.Application
import android.content.Context

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.managers.AppsFlyerEventManager
import co.belvirex.app.analytics.managers.FacebookAnalyticsManager
import co.belvirex.app.analytics.managers.FirebaseAnalyticsManager
import co.belvirex.app.analytics.managers.GoogleAnalyticsEcommerceManager
import co.belvirex.app.analytics.managers.HeapManager
import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.CollectionAnalyticsModel
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.compareAtPrice
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.shopUrl
import co.belvirex.app.utils.extensions.shopify.toAnalyticsString
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.extensions.shopify.toVariantAnalyticsModel
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.NotificationManagerHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.settings.SettingsMenu
import co.belvirex.commonui.pokos.ProductBadges
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.extensions.kotlin.joinStringToLogString
import co.belvirex.utilities.extensions.kotlin.joinToLogString
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.strings.ifNotBlank

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.DiscountType
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductBadgeSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType

import java.math.BigDecimal

/**
 * Every dependency except appId has a default singleton or fresh helper, so production code only
 * supplies the app id (see newInstance) and tests can swap in fakes. Instances hold no client list
 * of their own; all of them dispatch to the shared companion clients.
 */
class AnalyticsHelper(
    private val preferencesHelper: PreferencesHelperInterface =
        PreferencesHelper.getInstance(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface =
        MultiCurrencyRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val application: Application = BelvirexBaseApplication.getInstance(),
    private val appId: String,
    private val belvirexDeveloperVersion: String = "11.5.0",
    private val gitCommitHash: String = "4f7e247",
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val notificationManagerHelper: NotificationManagerHelper =
        NotificationManagerHelper()
) : AnalyticsInterface {

    /**
     * Read from the multi-currency repository on every access, so a currency switch shows up in
     * the next event without rebuilding anything. Checkout-based maps use it only as the fallback
     * when the checkout carries no currency code of its own.
     */
    val currencyCode: String
        get() = multiCurrencyRepository.getCurrentSelectedCurrency()

    override fun startIntegrations(context: Context, registrationToken: String?) {
        // Rebuilds the shared client list from the currently enabled integrations, so calling this
        // again replaces every client, the last Belvirex Tracker included.
        initClients(buildConfigUtil)

        // The stored value is read before it is overwritten below, so clients receive the state
        // from the previous start next to the current one. The stored value is nullable and is
        // passed on as is.
        val (lastPushNotificationsEnabled, currentPushNotificationsEnabled) = getPushNotificationEnabledValues()
        // Storing the current value here is what makes it the "last" value on the next call;
        // getDeviceIdFromBelvirexTracker reads the pair but never stores it.
        preferencesHelper.lastPushNotificationsEnabled = currentPushNotificationsEnabled

        // Every client, the Belvirex Tracker included, is set up with the same app id, launch
        // source and push state.
        runOnAllClients {
            // appLauncherSourceType is null when no launch source is stored, and clients then
            // receive null rather than a default.
            setup(
                callerContext = application,
                appId = appId,
                appLauncherSourceType = preferencesHelper.appLauncherSourceType?.rawValue,
                belvirexDeveloperVersion = belvirexDeveloperVersion,
                gitCommitHash = gitCommitHash,
                lastPushNotificationsEnabled = lastPushNotificationsEnabled,
                currentPushNotificationsEnabled = currentPushNotificationsEnabled,
                registrationToken = registrationToken
            )
        }
    }

    /**
     * Passed straight through to each client; no attribute map is built for login identity.
     */
    override fun setupLoggedInUser(
        userEmail: String,
        shopifyUserId: String
    ) {
        runOnAllClients {
            setupLoggedInUser(
                userEmail = userEmail,
                shopifyUserId = shopifyUserId
            )
        }
    }

    /**
     * Both ids are nullable and are forwarded unchanged, so each client decides what to do with a
     * missing id.
     */
    override fun setNotificationData(
        id: String?,
        notificationType: NotificationType,
        externalNotificationId: String?
    ) {
        runOnAllClients {
            setNotificationData(
                id = id,
                notificationType = notificationType,
                externalNotificationId = externalNotificationId
            )
        }
    }

    /**
     * Returns the device ID of the Belvirex Tracker, setting up a standalone tracker
     * when none is registered among the clients.
     */
    override fun getDeviceIdFromBelvirexTracker(registrationToken: String?): String {
        // Only finds a tracker if startIntegrations has filled the shared list, because the lookup
        // checks the last client only.
        var belvirexTracker = getBelvirexTracker()

        val appLauncherSourceType = preferencesHelper.appLauncherSourceType?.rawValue

        // The standalone tracker is never added to clients, so every call made while the list has
        // no tracker builds and sets up a new one.
        if (belvirexTracker == null) {
            belvirexTracker = BelvirexTrackerAnalyticsManager(isBelvirexProd = buildConfigUtil.isBelvirexProd)

            // Unlike startIntegrations, this path does not write the current push state back to
            // preferences.
            val (lastPushNotificationsEnabled, currentPushNotificationsEnabled) = getPushNotificationEnabledValues()

            belvirexTracker.setup(
                callerContext = application,
                appId = appId,
                appLauncherSourceType = appLauncherSourceType,
                belvirexDeveloperVersion = belvirexDeveloperVersion,
                gitCommitHash = gitCommitHash,
                lastPushNotificationsEnabled = lastPushNotificationsEnabled,
                currentPushNotificationsEnabled = currentPushNotificationsEnabled,
                registrationToken = registrationToken
            )
        }

        // Whichever branch ran, the id comes from a tracker that has been set up, either in
        // startIntegrations or just above.
        return belvirexTracker.getDeviceId()
    }

    /**
     * Only the clients' user data is cleared; the shared client list itself stays as it is.
     */
    override fun clearUserData() {
        runOnAllClients { clearUserData() }
    }

    override fun setShopCurrency(currencyCode: String) {
        runOnAllClients { setShopCurrency(currencyCode) }
    }

    override fun updateAppLaunchSource() {
        // Read once so every client receives the same value, even if preferences change while the
        // loop runs.
        val appLaunchSource = preferencesHelper.appLauncherSourceType?.rawValue

        runOnAllClients { updateAppLaunchSource(appLaunchSource) }

        // Deep link launches also pass on their UTM params
        if (preferencesHelper.appLauncherSourceType == AppLauncherSourceType.DEEPLINK) {
            // UTM params are sent only when preferences hold them; a deep link launch with none
            // stored sends just the launch source.
            preferencesHelper.utmParams?.let { utmParams ->
                runOnAllClients { updateUtmParams(utmParams) }
            }
        }
    }

    /**
     * Starts from the shared block keys and then adds the collection's title and id, so collection
     * block clicks and views carry the same key set.
     */
    override fun logCollectionBlockClicked(blockAnalytics: BlockAnalytics, collection: BelvirexCollection) {
        val attributes = buildActionBlockAttributes(blockAnalytics).apply {
            put("Collection Title", collection.displayTitle)
            put("Collection ID", collection.id)
        }
        runOnAllClients { logCollectionBlockClicked(attributes) }
    }

    override fun logWebPageBlockClicked(blockAnalytics: BlockAnalytics) {
        val attributes = buildActionBlockAttributes(blockAnalytics).apply {
            put("Url", blockAnalytics.destination)
        }

        // The first group receives the URL-bearing map and every other client, the tracker
        // included, gets the no-argument call. For example, with Heap, Firebase and the tracker
        // enabled, Heap gets the map and the other two do not.
        clients.partition { client ->
            client is KlaviyoManager || client is SailthruAnalyticsManager || client is HeapManager
        }.also {
            runOnSpecificClients(it.first) { logWebPageBlockClicked(attributes) }
            runOnSpecificClients(it.second) { logWebPageBlockClicked() }
        }
    }

    /**
     * Product block clicks carry only the generic block keys; no product id is added here, unlike
     * logProductBlockViewed.
     */
    override fun logProductBlockClicked(blockAnalytics: BlockAnalytics) {
        val attributes = buildActionBlockAttributes(blockAnalytics)
        runOnAllClients { logProductBlockClicked(attributes) }
    }

    /**
     * Same attribute set as logCollectionBlockClicked, sent as a view event instead.
     */
    override fun logCollectionBlockViewed(blockAnalytics: BlockAnalytics, collection: BelvirexCollection) {
        val attributes = buildActionBlockAttributes(blockAnalytics).apply {
            put("Collection Title", collection.displayTitle)
            put("Collection ID", collection.id)
        }
        runOnAllClients { logCollectionBlockViewed(attributes) }
    }

    /**
     * Same split as logWebPageBlockClicked: only Klaviyo, Sailthru and Heap receive the
     * attributes.
     */
    override fun logWebPageBlockViewed(blockAnalytics: BlockAnalytics) {
        val attributes = buildActionBlockAttributes(blockAnalytics).apply {
            put("Url", blockAnalytics.destination)
        }

        clients.partition { client ->
            client is KlaviyoManager || client is SailthruAnalyticsManager || client is HeapManager
        }.also {
            runOnSpecificClients(it.first) { logWebPageBlockViewed(attributes) }
            runOnSpecificClients(it.second) { logWebPageBlockViewed() }
        }
    }

    /**
     * The raw product id is added under "Product ID", the same key the product attribute builders
     * use.
     */
    override fun logProductBlockViewed(blockAnalytics: BlockAnalytics, productRawId: String) {
        val attributes = buildActionBlockAttributes(blockAnalytics).apply {
            put("Product ID", productRawId)
        }
        runOnAllClients { logProductBlockViewed(attributes) }
    }

    /**
     * Static blocks have no destination object, so only the shared block keys are sent.
     */
    override fun logStaticBlockViewed(blockAnalytics: BlockAnalytics) {
        val attributes = buildActionBlockAttributes(blockAnalytics)
        runOnAllClients { logStaticBlockViewed(attributes) }
    }

    /**
     * No attributes are built for this event.
     */
    override fun logSearchBarBlockClicked() {
        runOnAllClients { logSearchBarBlockClicked() }
    }

    /**
     * buildBlockProductAttributes returns a read-only map with block type, product title and raw
     * product id.
     */
    override fun logSingleCollectionCardProductClicked(blockType: String, product: Storefront.Product) {
        val attributes = buildBlockProductAttributes(blockType, product)
        runOnAllClients { logSingleCollectionCardProductClicked(attributes) }
    }

    /**
     * Collection cards send block type plus the collection's display title and id.
     */
    override fun logSingleCollectionCarouselCollectionClicked(blockType: String, collection: BelvirexCollection) {
        val attributes = buildBlockCollectionAttributes(blockType, collection)
        runOnAllClients { logSingleCollectionCarouselCollectionClicked(attributes) }
    }

    override fun logSingleCollectionCarouselProductClicked(blockType: String, product: Storefront.Product) {
        val attributes = buildBlockProductAttributes(blockType, product)
        runOnAllClients { logSingleCollectionCarouselProductClicked(attributes) }
    }

    override fun logFeaturedProductsGridProductClicked(blockType: String, product: Storefront.Product) {
        val attributes = buildBlockProductAttributes(blockType, product)
        runOnAllClients { logFeaturedProductsGridProductClicked(attributes) }
    }

    override fun logCollectionsCarouselCollectionClicked(blockType: String, collection: BelvirexCollection) {
        val attributes = buildBlockCollectionAttributes(blockType, collection)
        runOnAllClients { logCollectionsCarouselCollectionClicked(attributes) }
    }

    override fun logMultipleCollectionsCirclesCollectionClicked(blockType: String, collection: BelvirexCollection) {
        val attributes = buildBlockCollectionAttributes(blockType, collection)
        runOnAllClients { logMultipleCollectionsCirclesCollectionClicked(attributes) }
    }

    /**
     * The variant id is forwarded unchanged; no map is built.
     */
    override fun subscribeToBackInStock(variantId: String) {
        runOnAllClients { subscribeToBackInStock(variantId) }
    }

    override fun logPdpCollectionClicked(
        assetLink: String,
        collectionId: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        // The keys match buildActionBlockAttributes, so PDP blocks and home blocks report under
        // shared names, with the product title placed under "Block Destination".
        val attributes = mutableMapOf(
            "ImageUrl" to assetLink,
            "Collection ID" to collectionId,
            "Block Destination" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpCollectionClicked(attributes) }
    }

    override fun logPdpWebPageClicked(
        assetLink: String,
        url: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        val attributes = mutableMapOf(
            "ImageUrl" to assetLink,
            "Url" to url,
            "Block Destination" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpWebPageClicked(attributes) }
    }

    /**
     * Video blocks put the asset under "VideoUrl" and the product title under "Product Title",
     * unlike the collection and web page variants.
     */
    override fun logPdpVideoClicked(
        assetLink: String,
        url: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        val attributes = mutableMapOf(
            "VideoUrl" to assetLink,
            "Url" to url,
            "Product Title" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpVideoClicked(attributes) }
    }

    /**
     * Same key set as logPdpCollectionClicked, sent as a view event.
     */
    override fun logPdpCollectionViewed(
        assetLink: String,
        collectionId: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        val attributes = mutableMapOf(
            "ImageUrl" to assetLink,
            "Collection ID" to collectionId,
            "Block Destination" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpCollectionViewed(attributes) }
    }

    /**
     * Same key set as logPdpWebPageClicked, sent as a view event.
     */
    override fun logPdpWebPageViewed(
        assetLink: String,
        url: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        val attributes = mutableMapOf(
            "ImageUrl" to assetLink,
            "Url" to url,
            "Block Destination" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpWebPageViewed(attributes) }
    }

    /**
     * Same key set as logPdpVideoClicked, sent as a view event.
     */
    override fun logPdpVideoViewed(
        assetLink: String,
        url: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        val attributes = mutableMapOf(
            "VideoUrl" to assetLink,
            "Url" to url,
            "Product Title" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpVideoViewed(attributes) }
    }

    override fun logPdpStaticImageViewed(
        assetLink: String,
        productTitle: String,
        blockIndex: String,
        blockType: String
    ) {
        // A static image has no separate link, so the asset link is sent under both "ImageUrl" and
        // "Url".
        val attributes = mutableMapOf(
            "ImageUrl" to assetLink,
            "Url" to assetLink,
            "Product Title" to productTitle,
            "Block Index" to blockIndex,
            "Block Type" to blockType
        )
        runOnAllClients { logPdpStaticImageViewed(attributes) }
    }

    override fun logBrowseOpened() {
        runOnAllClients { logBrowseOpened() }
    }

    /**
     * A one-key read-only map with the submenu title.
     */
    override fun logBrowseSubMenuCollectionOpened(submenuTitle: String) {
        val attributes = mapOf("SubMenu Collection Title" to submenuTitle)
        runOnAllClients { logBrowseSubMenuCollectionOpened(attributes) }
    }

    /**
     * No view source is passed, so the "Collection View Source" key is left out.
     */
    override fun logBrowseCollectionClicked(collection: BelvirexCollection) {
        val attributes = buildCollectionAttributes(collection)
        runOnAllClients { logBrowseCollectionClicked(attributes) }
    }

    /**
     * When collectionViewSource is null the key is absent, not present with a null value.
     */
    override fun logCollectionViewed(collection: BelvirexCollection, collectionViewSource: CollectionViewSource?) {
        val attributes = buildCollectionAttributes(
            collection = collection,
            collectionViewSource = collectionViewSource
        )
        runOnAllClients { logCollectionViewed(attributes) }
    }

    // Helper

    private fun buildCollectionAttributes(
        collection: BelvirexCollection,
        collectionViewSource: CollectionViewSource? = null
    ): MutableMap<String, Any?> {
        // The title and id are sent both as flat keys and inside a CollectionAnalyticsModel, so
        // clients can read whichever form they expect.
        return mutableMapOf<String, Any?>(
            "Collection Title" to collection.displayTitle,
            "Collection ID" to collection.id,
            "Collection" to CollectionAnalyticsModel(
                id = collection.id,
                title = collection.displayTitle
            )
        ).apply {
            collectionViewSource?.let {
                put("Collection View Source", it)
            }
        }
    }

    /**
     * Uses the "Collection Product ..." key prefix rather than the "Product ..." keys of
     * buildProductAttributes.
     */
    override fun logCollectionProductClicked(
        product: Storefront.Product,
        collectionRawId: String?,
        collectionTitle: String?
    ) {
        val attributes = buildCollectionProductAttributes(
            product = product,
            collectionRawId = collectionRawId,
            collectionTitle = collectionTitle
        )
        runOnAllClients { logCollectionProductClicked(attributes) }
    }

    override fun logProductViewed(
        product: Storefront.Product,
        collectionRawId: String?,
        collectionTitle: String?,
        source: ProductViewSource?,
        productBadges: ProductBadges
    ) {
        // Badge keys ("Badge Titles", "Badge IDs", "Badge Positions") do not overlap the product
        // keys, so putAll only adds entries.
        val attributes = buildProductAttributes(
            product, collectionRawId, collectionTitle, source
        ).apply {
            putAll(buildBadgeAttributes(productBadges))
        }
        runOnAllClients { logProductViewed(attributes) }
    }

    override fun logFavoritedItem(
        product: Storefront.Product,
        variant: Storefront.ProductVariant?,
        wishlistAddType: WishlistAddType,
        wishlistType: WishlistType?,
        wishlist: Wishlist?,
        collectionRawId: String?,
        collectionTitle: String?
    ) {
        // The variant argument may be null; the "Variant Id" key is derived from the product's
        // selected-options variant, not from this argument.
        val attributes = buildWishlistItemAddedAttributes(
            product,
            variant,
            collectionRawId,
            collectionTitle,
            wishlistAddType,
            wishlistType,
            wishlist
        )
        runOnAllClients { logFavoritedItem(attributes) }
    }

    override fun logCreateAccount(
        product: Storefront.Product?,
        accountCreateSource: AccountCreateSource?
    ) {
        // toMutableMap copies the fixed account map so keys can be added. The product attributes
        // put "Currency Code" again with the same value, and an existing key is overwritten rather
        // than duplicated.
        buildAccountAttributes().toMutableMap().apply {
            put("Currency Code", currencyCode)

            product?.let {
                putAll(buildProductAttributes(product, null, null, null))
            }

            accountCreateSource?.let {
                put("Account Create Source", it)
            }
        }.also {
            // The map is finished inside apply before also hands it to the clients.
            runOnAllClients { logCreateAccount(it) }
        }
    }

    override fun logLoggedIn() {
        // Login and logout send only the fixed Method and Source pair.
        val attributes = buildAccountAttributes()
        runOnAllClients { logLoggedIn(attributes) }
    }

    override fun logLoggedOut() {
        val attributes = buildAccountAttributes()
        runOnAllClients { logLoggedOut(attributes) }
    }

    override fun logSignInSignUp() {
        runOnAllClients { logSignInSignUp() }
    }

    override fun logLeftMenuTapped() {
        runOnAllClients { logLeftMenuTapped() }
    }

    override fun logLeftMenuItemClicked(settingsMenu: SettingsMenu) {
        // Null menu fields become empty strings, so all three keys are always present.
        val attributes = buildMenuItemParams(settingsMenu)
        runOnAllClients { logLeftMenuItemClicked(attributes) }
    }

    override fun logCartOpened(
        cartItems: List<CartItem>,
        checkout: Checkout?,
        cartViewSource: CartViewSource?,
        cartViewSourceId: String?,
        cartViewSourceTitle: String?
    ) {
        // Cart totals are computed from the cartItems argument, not from the injected repository.
        val attributes = buildCartViewedAttributes(
            cartItems,
            checkout,
            cartViewSource,
            cartViewSourceId,
            cartViewSourceTitle
        )
        runOnAllClients { logCartOpened(attributes) }
    }

    override fun logCartClosed(cartRepository: CartRepositoryInterface) {
        // Uses the repository passed in, which may differ from the injected one.
        val attributes = buildCartItemsAttributes(cartRepository)
        runOnAllClients { logCartClosed(attributes) }
    }

    override fun logAddedToCart(product: Storefront.Product, variant: Storefront.ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface) {
        // The collection and badge keys depend on what cartAnalyticsParams carries.
        val attributes = buildCartChangedParams(cartRepository, product, variant, cartAnalyticsParams)
        runOnAllClients { logAddedToCart(attributes) }
    }

    override fun logIncreasedCartItemQuantity(product: Storefront.Product, variant: Storefront.ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface) {
        buildCartChangedParams(cartRepository, product, variant, cartAnalyticsParams).also {
            // The Belvirex Tracker is in the first group too, so it sees a quantity increase. The
            // other clients see the same event as another add to cart.
            clients.partition { client ->
                client is KlaviyoManager || client is SailthruAnalyticsManager || client is HeapManager ||
                    client is BelvirexTrackerAnalyticsManager
            }.run {
                runOnSpecificClients(first) { logIncreasedCartItemQuantity(it) }
                runOnSpecificClients(second) { logAddedToCart(it) }
            }
        }
    }

    /**
     * No cartAnalyticsParams are passed, so add source, add type, collection and badge keys are
     * absent. "Quantity" is the count the caller passes.
     */
    override fun logProductRemoved(product: Storefront.Product, variant: Storefront.ProductVariant, cartRepository: CartRepositoryInterface, quantity: Int) {
        buildCartChangedParams(cartRepository, product, variant).apply {
            put("Quantity", quantity)
        }.also {
            runOnAllClients { logProductRemoved(it) }
        }
    }

    override fun logCartUpdated(product: Storefront.Product, variant: Storefront.ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartItems: List<CartItem>, quantity: Int) {
        // "Quantity" is written after the builder runs, so it is the caller's value.
        buildCartUpdateParams(cartItems, product, variant, cartAnalyticsParams).apply {
            put("Quantity", quantity)
        }.also {
            runOnAllClients { logCartUpdated(it) }
        }
    }

    override fun logCheckoutCreated(
        cartRepository: CartRepositoryInterface,
        checkoutRepository: CheckoutRepositoryInterface
    ) {
        // The flat cart attributes are built first for the Klaviyo, Sailthru and Heap group.
        buildCheckoutAttributes(cartRepository).also {
            clients.partition { client ->
                client is KlaviyoManager || client is SailthruAnalyticsManager || client is HeapManager
            }.run {
                runOnSpecificClients(first) { logCheckoutCreated(it) }

                // The other clients get the checkout model instead
                checkoutRepository.checkout?.also { checkout ->
                    mutableMapOf<String, Any?>(
                        "Checkout" to checkout.toCheckoutAnalyticsModel(rawIdHelper),
                        "Cart items" to cartItems,
                        "Currency Code" to (checkout.currencyCode ?: currencyCode)
                    ).also { checkoutCreatedParams ->
                        runOnSpecificClients(second) { logCheckoutCreated(checkoutCreatedParams) }
                    }
                }
            }
        }
    }

    override fun logCheckoutCreatedV2(
        checkout: Checkout,
        checkoutType: CheckoutType,
        checkoutSourceType: CheckoutSourceType,
        checkoutSourceId: String?,
        checkoutSourceTitle: String?
    ) {
        // Unlike logCheckoutCreated, every client gets this same checkout-model map. The optional
        // source id and title keys are added only when non-null.
        val attributes = mutableMapOf<String, Any?>(
            "Checkout" to checkout.toCheckoutAnalyticsModel(rawIdHelper),
            "Checkout Type" to checkoutType.rawValue,
            "Cart items" to cartItems,
            "Currency Code" to (checkout.currencyCode ?: currencyCode),
            "Checkout Source Type" to checkoutSourceType
        ).apply {
            checkoutSourceId?.let {
                put("Checkout Source Id", it)
            }
            checkoutSourceTitle?.let {
                put("Checkout Source Title", it)
            }
        }
        runOnAllClients { logCheckoutCreatedV2(attributes) }
    }

    override fun logManualDiscountApplied(checkout: Checkout, cartItems: List<CartItem>, discount: Discount.CodeDiscount) {
        // The code's own value feeds "Discount Amount"; the type is fixed to manual.
        val attributes = buildDiscountAttributes(
            checkout = checkout,
            cartItems = cartItems,
            discountCode = discount.code,
            discountType = DiscountType.manual,
            discountValue = discount.value
        )
        runOnAllClients { logManualDiscountApplied(attributes) }
    }

    override fun logAutomaticDiscountApplied(checkout: Checkout, cartItems: List<CartItem>, discount: Discount.AutomaticDiscount) {
        // Automatic discounts carry a code and value just like manual ones and go through the same
        // builder.
        val attributes = buildDiscountAttributes(
            checkout = checkout,
            cartItems = cartItems,
            discountCode = discount.code,
            discountType = DiscountType.automatic,
            discountValue = discount.value
        )
        runOnAllClients { logAutomaticDiscountApplied(attributes) }
    }

    override fun logDiscountFailed(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discountCode: String,
        cartErrorCode: String?,
        checkoutErrorCode: String?
    ) {
        // No discountValue is passed, so "Discount Amount" falls back through orZero. Each error
        // code key is added only when that code is non-null.
        val attributes = buildDiscountAttributes(
            checkout = checkout,
            cartItems = cartItems,
            discountCode = discountCode,
            discountType = DiscountType.manual
        ).apply {
            cartErrorCode?.let {
                put("Cart Error Code", it)
            }
            checkoutErrorCode?.let {
                put("Checkout Error Code", it)
            }
        }
        runOnAllClients { logDiscountFailed(attributes) }
    }
    override fun logAddedShippingInfo(address: String) {
        // The address string is sent as given under "ShippingAddress".
        val attributes = mapOf("ShippingAddress" to address)
        runOnAllClients { logAddedShippingInfo(attributes) }
    }

    override fun logUserEnteredEmailAddress(email: String) {
        // The email string is sent as given under "Email".
        val attributes = mapOf("Email" to email)
        runOnAllClients { logUserEnteredEmailAddress(attributes) }
    }

    override fun logAddedPaymentInfo() {
        runOnAllClients { logAddedPaymentInfo() }
    }

    override fun logPurchaseCompleted(
        checkout: Checkout,
        cartRepository: CartRepositoryInterface,
        transactionId: String,
        pdpBadgesForAllProducts: List<ProductBadges>,
        plpBadgesForAllProducts: List<ProductBadges>
    ) {
        // Badge lists for product pages and listing pages stay separate until
        // buildPurchaseCompletedBadgeAttributes merges them.
        val attributes = buildCheckoutFinishedAttributes(
            cartRepository,
            transactionId,
            checkout,
            pdpBadgesForAllProducts = pdpBadgesForAllProducts,
            plpBadgesForAllProducts = plpBadgesForAllProducts
        )
        runOnAllClients { logPurchaseCompleted(attributes) }
    }

    override fun logFirstPurchase(checkout: Checkout) {
        // First purchase sends only the checkout model, cart item models and currency, without the
        // product lists of logPurchaseCompleted.
        val attributes = buildPurchaseParams(checkout)
        runOnAllClients { logFirstPurchase(attributes) }
    }

    override fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>) {
        // totalResults is sent as a string, so 42 results become "42". The result list is sent as
        // is.
        mapOf(
            "Search Query" to searchTerm,
            "Search Results" to "$totalResults",
            "Source" to "Mobile App",
            "Search Results List" to searchResultsList
        ).also {
            runOnAllClients { logProductSearch(it) }
        }
    }

    override fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: SearchType) {
        // Product attributes without collection or view source, plus the search type.
        val attributes = buildProductAttributes(product, null, null, null).apply {
            put("Search Type", searchType)
        }
        runOnAllClients { logProductSelectedAfterSearch(attributes) }
    }

    override fun logFavoritedLocation(newStore: String?, oldStore: String?) {
        // Null stores become empty strings, so both keys are always present.
        val attributes = mapOf(
            "New Store" to (newStore ?: ""),
            "Old Store" to (oldStore ?: "")
        )
        runOnAllClients { logFavoritedLocation(attributes) }
    }

    override fun logCustomBlockViewed(customBlockId: String, customBlockUrl: String, position: Int) {
        // position is sent as an Int under "Custom Block Index".
        val attributes = mapOf(
            "Custom Block Id" to customBlockId,
            "Custom Block Source Url" to customBlockUrl,
            "Custom Block Index" to position
        )
        runOnAllClients { logCustomBlockViewed(attributes) }
    }

    override fun logCustomBlockInteracted(customBlockId: String, customBlockUrl: String, position: Int, interactionType: CustomBlockInteractionType) {
        // Same keys as logCustomBlockViewed plus the interaction type.
        val attributes = mapOf(
            "Custom Block Id" to customBlockId,
            "Custom Block Source Url" to customBlockUrl,
            "Custom Block Index" to position,
            "Custom Block Interaction Type" to interactionType
        )
        runOnAllClients { logCustomBlockInteracted(attributes) }
    }

    override fun logPushNotificationReceived(
        notificationTitle: String,
        notificationMessage: String,
        notificationImage: String?,
        targetId: String?
    ) {
        // Title and message are always present; image and target id keys are added only when
        // non-null.
        val attributes = mutableMapOf<String, Any?>(
            "Notification Title" to notificationTitle,
            "Notification Message" to notificationMessage
        ).apply {
            notificationImage?.let {
                put("Notification Image", notificationImage)
            }
            targetId?.let {
                put("Target Id", targetId)
            }
        }
        runOnAllClients { logPushNotificationReceived(attributes) }
    }

    override fun logInAppReviewPrompted(inAppReviewHasPrompted: Boolean) {
        // The flag is forwarded unchanged.
        runOnAllClients { logInAppReviewPrompted(inAppReviewHasPrompted) }
    }

    // Helpers

    private fun runOnAllClients(action: AnalyticsManagerInterface.() -> Unit) {
        // Each action runs on the clients in list order, so the Belvirex Tracker is always called
        // last. Nothing catches exceptions, so a failure in one client stops the remaining
        // clients.
        clients.forEach(action)
    }

    /**
     * The parameter shadows the companion clients, so only the given subset is called. A null list
     * calls nothing, and order follows the given list.
     */
    private fun runOnSpecificClients(clients: List<AnalyticsManagerInterface>?, action: AnalyticsManagerInterface.() -> Unit) {
        clients?.forEach(action)
    }

    /**
     * Re-mapped from the injected cart repository on every read, so it always reflects the cart at
     * the time the event is built.
     */
    private val cartItems: List<CartItemAnalyticsModel>
        get() = cartRepository.products.map { it.toCartItemAnalyticsModel() }

    /**
     * The currency falls back to the selected currency when the checkout has none. For example, a
     * checkout with a null currency code and EUR selected reports EUR.
     */
    private fun buildPurchaseParams(checkout: Checkout): Map<String, Any?> = mapOf(
        "Checkout" to checkout.toCheckoutAnalyticsModel(rawIdHelper),
        "Cart items" to cartItems,
        "Currency Code" to (checkout.currencyCode ?: currencyCode)
    )

    /**
     * Starts from the repository's whole-cart totals and then layers the changed product on top.
     * Some values appear twice in different forms, such as "ItemId" and "Product ID" both holding
     * the raw id, and "Price" as a currency string next to "Product Price" as a plain number.
     */
    private fun buildCartChangedParams(cartRepository: CartRepositoryInterface, product: Storefront.Product, variant: Storefront.ProductVariant, cartAnalyticsParams: CartAnalyticsParams? = null) =
        buildCartItemsAttributes(cartRepository).apply {
            put("ItemId", RawIdHelper.rawId(product))
            put("Title", product.title)
            put("CompareAtPrice", product.compareAtPrice.asCurrency())
            put("Price", product.price.asCurrency())
            put("Url", product.shopUrl)
            put("Product", product.toProductAnalyticsModel())
            put("Currency Code", currencyCode)

            put("Product Title", product.title)
            put("Product Handle", product.handle)
            put("Product ID", RawIdHelper.rawId(product))
            put("Product Price", product.price.toPlainString())
            put("Variant", variant.toVariantAnalyticsModel())
            // "ImageUrl" is omitted when the product has no image.
            product.image?.let {
                put("ImageUrl", it)
            }
            // A null cartAnalyticsParams, as in product removal, skips every source, type,
            // collection and badge key.
            cartAnalyticsParams?.let {
                cartAnalyticsParams.cartAddSource?.let {
                    put("Cart Add Source", it)
                }
                cartAnalyticsParams.cartAddType?.let {
                    put("Cart Add Type", it)
                }
                addCollectionParams(this, cartAnalyticsParams.collectionRawId, cartAnalyticsParams.collectionTitle)
                cartAnalyticsParams.productBadges?.let {
                    putAll(buildBadgeAttributes(it))
                }
            }
        }

    /**
     * Totals come from the list passed in. For example, items with counts 2 and 1 and subtotals
     * 20.00 and 5.00 give "Product Count Int" 3 and a total of 25.00.
     */
    private fun buildCartUpdateParams(
        cartItems: List<CartItem>,
        product: Storefront.Product,
        variant: Storefront.ProductVariant,
        cartAnalyticsParams: CartAnalyticsParams? = null
    ): MutableMap<String, Any?> {
        return buildCartItemsAttributes(
            cartItems,
            cartItems.sumOf { it.count },
            cartItems.fold(BigDecimal.valueOf(0)) { acc, cartItem -> acc + cartItem.subtotal }
        )
            .apply {
                put("Url", product.shopUrl)
                put("Product", product.toProductAnalyticsModel())
                put("Currency Code", currencyCode)
                put("Variant", variant.toVariantAnalyticsModel())
                // "Product Tags List" is omitted when the product has no tags.
                product.tags?.let {
                    put("Product Tags List", product.tags)
                }

                // The variant's selected options are sent only when toAnalyticsString yields a
                // value.
                variant.selectedOptions.toAnalyticsString()?.let {
                    put("Variant Options Updated", it)
                }

                // Unlike buildCartChangedParams, this reads the update type, update source and
                // cart id, not the add fields.
                cartAnalyticsParams?.let {
                    cartAnalyticsParams.cartUpdateType?.let {
                        put("Cart Update Type", it)
                    }
                    cartAnalyticsParams.cartUpdateSource?.let {
                        put("Cart Update Source", it)
                    }
                    cartAnalyticsParams.cartId?.let {
                        put("Cart Id", it)
                    }
                    addCollectionParams(this, cartAnalyticsParams.collectionRawId, cartAnalyticsParams.collectionTitle)
                    cartAnalyticsParams.productBadges?.let {
                        putAll(buildBadgeAttributes(it))
                    }
                }
            }
    }

    /**
     * Returns a mutable map so block events can add their own keys, such as "Url" or "Collection
     * Title".
     */
    private fun buildActionBlockAttributes(blockAnalytics: BlockAnalytics) = mutableMapOf(
        "Block Type" to blockAnalytics.type,
        "Block Destination" to blockAnalytics.destination,
        "Block Index" to blockAnalytics.index,
        "Multi Block Name" to blockAnalytics.multiblockName,
        "ImageUrl" to blockAnalytics.imageSrc,
        "VideoUrl" to blockAnalytics.videoSource
    )

    /**
     * Returns a read-only map; callers pass it on without adding keys.
     */
    private fun buildBlockProductAttributes(blockType: String, product: Storefront.Product) = mapOf(
        "Block Type" to blockType,
        "Product Title" to product.title,
        "Product ID" to RawIdHelper.rawId(product)
    )

    private fun buildBlockCollectionAttributes(blockType: String, collection: BelvirexCollection) = mapOf(
        "Block Type" to blockType,
        "Collection Title" to collection.displayTitle,
        "Collection ID" to collection.id
    )

    /**
     * Collection keys are added only for the parts the caller knows, through addCollectionParams.
     */
    private fun buildCollectionProductAttributes(
        product: Storefront.Product,
        collectionRawId: String?,
        collectionTitle: String?
    ) = mutableMapOf<String, Any?>().apply {
        put("Collection Product Title", product.title)
        put("Collection Product ID", RawIdHelper.rawId(product))
        put("Collection Product Price", product.price.toPlainString())
        put("Product", product.toProductAnalyticsModel())
        put("Currency Code", currencyCode)
        addCollectionParams(this, collectionRawId, collectionTitle)
    }

    /**
     * Shared by product views, search selections and account creation. "Product View Source" is
     * added only when non-null.
     */
    private fun buildProductAttributes(
        product: Storefront.Product,
        collectionRawId: String?,
        collectionTitle: String?,
        productViewSource: ProductViewSource?
    ) = mutableMapOf<String, Any?>().apply {
        put("Product Title", product.title)
        put("Product Handle", product.handle)
        put("Product ID", RawIdHelper.rawId(product))
        put("Product Price", product.price.toPlainString())
        put("Product", product.toProductAnalyticsModel())
        put("Currency Code", currencyCode)
        addCollectionParams(this, collectionRawId, collectionTitle)
        productViewSource?.let { put("Product View Source", it) }
    }

    /**
     * Collection id and title are handled separately. For example, id null and title "Sale" add
     * only "Collection Title", while id "123" with a null title adds "Raw Collection ID" and a
     * model whose title is null.
     */
    private fun addCollectionParams(
        parameters: MutableMap<String, Any?>,
        rawCollectionId: String?,
        collectionTitle: String?
    ) {
        rawCollectionId?.let {
            parameters["Raw Collection ID"] = it
            parameters["Collection"] = CollectionAnalyticsModel(
                id = it,
                title = collectionTitle
            )
        }
        collectionTitle?.let { parameters["Collection Title"] = it }
    }

    private fun buildWishlistItemAddedAttributes(
        product: Storefront.Product,
        variant: Storefront.ProductVariant?,
        collectionRawId: String?,
        collectionTitle: String?,
        wishlistAddType: WishlistAddType?,
        wishlistType: WishlistType?,
        wishlist: Wishlist?
    ) = mutableMapOf<String, Any?>().apply {
        // Null when the product has no selected-options variant, and then sent as an empty string.
        val variantId = product.variantBySelectedOptions?.let { RawIdHelper.rawId(it) }
        val productTitle = product.title

        put("Variant Id", variantId.orEmpty())
        put("Favorite Item Title", productTitle.orEmpty())
        put("Product Handle", product.handle)
        put("Product ID", RawIdHelper.rawId(product))
        put("Source", "Mobile App")
        put("Product", product.toProductAnalyticsModel())
        put("Currency Code", currencyCode)
        variant?.let {
            put("Variant", it.toVariantAnalyticsModel())
        }
        addCollectionParams(this, collectionRawId, collectionTitle)

        // Each wishlist key group is added only when its argument is non-null.
        wishlistAddType?.let {
            put("Wishlist Add Type", it)
        }

        wishlistType?.let {
            put("Wishlist Type", it)
        }

        // "Wishlist Total Items Count" is the wishlist's item list size at the time of the event.
        wishlist?.let {
            put("Wishlist ID", it.listId)
            put("Wishlist Title", it.name)
            put("Wishlist Total Items Count", it.items.size)
        }
    }

    /**
     * Fixed values, so every account event reports the same method and source.
     */
    private fun buildAccountAttributes(): Map<String, Any?> = mapOf(
        "Method" to "Shopify account",
        "Source" to "Mobile App"
    )

    private fun buildMenuItemParams(
        settingsMenu: SettingsMenu
    ) = mapOf(
        "Menu Item Type" to settingsMenu.type.orEmpty(),
        "Menu Item Title" to settingsMenu.title.orEmpty(),
        "Menu Item Destination" to settingsMenu.destination.orEmpty()
    )

    /**
     * The cart's item count and subtotal come from the cartItems list, and the checkout only adds
     * discount, currency, cart id and total.
     */
    private fun buildCartViewedAttributes(
        cartItems: List<CartItem>,
        checkout: Checkout?,
        cartViewSource: CartViewSource?,
        cartViewSourceId: String?,
        cartViewSourceTitle: String?
    ) = buildCartItemsAttributes(
        cartItems,
        cartItems.sumOf { it.count },
        cartItems.fold(BigDecimal.valueOf(0)) { acc, cartItem -> acc + cartItem.subtotal }
    ).apply {
        // Omitted when there is no checkout or it has no discount total.
        checkout?.totalDiscountsValue?.let {
            put("Total Discount Amount", it.toDouble())
        }
        put("Currency Code", checkout?.currencyCode ?: currencyCode)
        checkout?.cartRawId?.let {
            put("Cart Id", it)
        }

        // Cart Subtotal is always the sum of item subtotals, while Cart Total prefers the
        // checkout's payment due. For example, items summing to 30.00 with 27.00 due give 30.0 and
        // 27.0. Without a checkout, both are 30.0.
        val totalCartValue = cartItems.fold(BigDecimal.valueOf(0)) { acc, cartItem -> acc + cartItem.subtotal }
        val cartSubtotal = totalCartValue.toDouble()
        val cartTotal = checkout?.paymentDue?.amount?.toDouble()
            ?: totalCartValue.toDouble()

        put("Cart Subtotal", cartSubtotal)
        put("Cart Total", cartTotal)

        // With no checkout this is an empty list. Otherwise it lists the lines with any applied
        // discount, dropping lines whose product id is null.
        val discountedProductIds = checkout?.lineItems
            .orEmpty()
            .filter {
                it.appliedDiscounts.isNotEmpty()
            }
            .mapNotNull {
                it.productId
            }
        put("Discounted Product IDs", discountedProductIds)

        cartViewSource?.let {
            put("Cart View Source", it)
        }

        cartViewSourceId?.let {
            put("Cart View Source Id", it)
        }

        cartViewSourceTitle?.let {
            put("Cart View Source Title", it)
        }
    }

    /**
     * Each cart figure is sent in two forms for clients that want strings or typed values. For
     * example, counts 1 and 2 with subtotals 10.00 and 5.50 give "Product Count" "3", "Product
     * Count Int" 3 and "Total Cart Value Double" 15.5.
     */
    private fun buildCartItemsAttributes(
        cartItems: List<CartItem>,
        itemQuantityCount: Int,
        subtotal: BigDecimal
    ): MutableMap<String, Any?> = mutableMapOf<String, Any?>(
        "Product Count" to "$itemQuantityCount",
        "Product Count Int" to itemQuantityCount,
        "Product Titles" to cartItems.map { it.product.title }.joinStringToLogString(),
        "Product Titles List" to cartItems.map { it.product.title },
        "Product IDs" to cartItems.map { RawIdHelper.rawId(it.product) }.joinToLogString(),
        "Product IDs List" to cartItems.map { RawIdHelper.rawId(it.product) },
        "Total Cart Value" to subtotal.asCurrency(),
        "Total Cart Value Double" to subtotal.toDouble()
    )

    /**
     * Uses the repository's own item count and subtotal instead of summing the items here.
     */
    private fun buildCartItemsAttributes(cartRepository: CartRepositoryInterface) = buildCartItemsAttributes(cartRepository.products, cartRepository.itemsCount, cartRepository.subtotal)

    /**
     * "Cart items" here is the number of cart lines as a string, while "Product Count" sums the
     * quantities. For example, two lines with quantities 1 and 3 give "2" and "4".
     */
    private fun buildCheckoutAttributes(cartRepository: CartRepositoryInterface) =
        buildCartItemsAttributes(cartRepository)
            .apply {
                put("Product Handles", cartRepository.products.map {
                    it.product.handle
                }.joinStringToLogString())
                put("Method", "Cart")
                put("Cart items", cartRepository.products.size.toString())
                put("Cart Subtotal", cartRepository.subtotal.asCurrency())
                put("Source", "Mobile App")
            }

    /**
     * The product lists come from the cartRepository argument, while the "Cart items" models added
     * by buildPurchaseParams come from the injected repository.
     */
    private fun buildCheckoutFinishedAttributes(
        cartRepository: CartRepositoryInterface,
        transactionId: String,
        checkout: Checkout,
        pdpBadgesForAllProducts: List<ProductBadges>,
        plpBadgesForAllProducts: List<ProductBadges>
    ) = cartRepository.products
        .let { cartItems ->
            mutableMapOf<String, Any?>().apply {
                put("Product IDs", cartItems.map { RawIdHelper.rawId(it.product) }.joinToLogString())
                put("Product Handles", cartItems.map { it.product.handle }.joinStringToLogString())
                put("Product Titles", cartItems.map { it.product.title }.joinStringToLogString())
                put(
                    "Product Prices",
                    cartItems.map { it.product.price.toPlainString() }.joinToLogString()
                )
                put("Transaction ID", transactionId)
                put("Purchase Address", checkout.toAddressAnalyticsModel())
            }
        }.apply {
            // The purchase and badge keys do not overlap the product list keys, so putAll only
            // adds entries.
            putAll(buildPurchaseParams(checkout))
            putAll(buildPurchaseCompletedBadgeAttributes(
                pdpBadgesForAllProducts, plpBadgesForAllProducts))
        }

    /**
     * Titles and IDs are parallel lists in badge order. A missing text or id becomes an empty
     * string, so both lists keep the same length.
     */
    private fun buildBadgeAttributes(productBadges: ProductBadges): Map<String, Any?> {
        val allBadges = productBadges.getAllBadges()

        return mapOf(
            "Badge Titles" to allBadges.map { it.text.orEmpty() },
            "Badge IDs" to allBadges.map { it.id.orEmpty() },
            "Badge Positions" to productBadges.positions
        )
    }

    /**
     * Product page badges come first, then listing page badges, and "Badge Sources" follows the
     * same order. For example, two product page badges and one listing page badge give sources
     * [pdp, pdp, plp], aligned with titles and IDs.
     */
    private fun buildPurchaseCompletedBadgeAttributes(
        pdpBadgesForAllProducts: List<ProductBadges>,
        plpBadgesForAllProducts: List<ProductBadges>
    ): Map<String, Any?> {
        val pdpBadges = pdpBadgesForAllProducts.flatMap { it.getAllBadges() }
        val plpBadges = plpBadgesForAllProducts.flatMap { it.getAllBadges() }
        val allBadges = pdpBadges + plpBadges

        val badgeSources = buildList {
            addAll(pdpBadges.map { ProductBadgeSource.pdp })
            addAll(plpBadges.map { ProductBadgeSource.plp })
        }

        return mapOf(
            "Badge Titles" to allBadges.map { it.text.orEmpty() },
            "Badge IDs" to allBadges.map { it.id.orEmpty() },
            "Badge Sources" to badgeSources
        )
    }

    /**
     * Counts and subtotals are computed from the cartItems argument, and the checkout supplies
     * currency, discount names and totals.
     */
    private fun buildDiscountAttributes(
        checkout: Checkout,
        cartItems: List<CartItem>,
        discountCode: String?,
        discountType: DiscountType,
        discountValue: BigDecimal? = null
    ): MutableMap<String, Any?> {
        return buildCartItemsAttributes(
            cartItems = cartItems,
            itemQuantityCount = cartItems.sumOf { it.count },
            subtotal = cartItems.fold(BigDecimal.valueOf(0)) { acc, cartItem -> acc + cartItem.subtotal }
        ).apply {
            put("Checkout", checkout.toCheckoutAnalyticsModel(rawIdHelper))
            put("Discount Code", discountCode.orEmpty())
            put("Method", "Cart")
            put("Cart items", "${cartItems.size}")
            // Recomputes the same sum as the subtotal passed above, formatted as a currency
            // string.
            put("Cart Subtotal", cartItems.fold(BigDecimal.valueOf(0)) {acc, cartItem -> acc + cartItem.subtotal}.asCurrency())
            put("Source", "Mobile App")
            put("Currency Code", checkout.currencyCode ?: currencyCode)
            put("Discount Type", discountType)
            put("Discount Code List", checkout.discountDisplayNames)
            put("Discount Amount", discountValue?.toDouble().orZero())
            // Only lines carrying the given code count, compared without case. For example,
            // "SAVE10" matches an applied "save10".
            put(
                "Discounted Product IDs",
                checkout.lineItems
                    .filter { lineItem ->
                        lineItem.appliedDiscounts.any { discount ->
                            discount.code.equals(discountCode, ignoreCase = true)
                        }
                    }
                    .mapNotNull { lineItem ->
                        lineItem.productId
                    }
            )
            // The checkout's total across all discounts, whereas "Discount Amount" holds only the
            // value of this discount.
            put("Total Discount Amount", checkout.totalDiscountsValue.toDouble())
        }
    }

    /**
     * The first value is whatever preferences last stored, and the second is read fresh from the
     * notification settings on each call.
     */
    private fun getPushNotificationEnabledValues(): Pair<Boolean?, Boolean> {
        val lastPushNotificationsEnabled: Boolean? = preferencesHelper.lastPushNotificationsEnabled

        val currentPushNotificationsEnabled = notificationManagerHelper.areNotificationsFullyEnabled(
            BelvirexBaseApplication.getInstance()
        )

        return Pair(lastPushNotificationsEnabled, currentPushNotificationsEnabled)
    }

    companion object {
        /**
         * Shared by every AnalyticsHelper instance. initClients replaces the whole list and
         * resetClients empties it. Order follows getEnabledAnalyticsIntegrations, with the tracker
         * always last.
         */
        var clients: List<AnalyticsManagerInterface> = emptyList()

        /**
         * Only the app id comes from the app switch repository; every other dependency uses its
         * constructor default.
         */
        fun newInstance(appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository): AnalyticsHelper {
            return AnalyticsHelper(
                appId = appSwitchRepository.currentAppId
            )
        }

        /**
         * After a reset, events go nowhere and getDeviceIdFromBelvirexTracker falls back to a
         * standalone tracker until startIntegrations runs again.
         */
        fun resetClients() {
            clients = emptyList()
        }

        /**
         * listOfNotNull drops disabled integrations, and the order of this list sets the order in
         * which clients are called.
         */
        private fun getEnabledAnalyticsIntegrations(): List<Integration> =
            // Analytic integrations list
            listOfNotNull(
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.APPSFLYER),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.FACEBOOK_SDK),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.FIREBASE_ANALYTICS),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.GOOGLE_ANALYTICS_ECOMMERCE),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.HEAP),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.KLAVIYO),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SAILTHRU),
                IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.SAILTHRU_MARKETING)
            )

        /**
         * Each enabled integration maps to at most one manager, and integrations with no matching
         * branch map to none. The tracker is appended after the mapping, so it is present even
         * when no integration is enabled.
         */
        private fun initClients(buildConfigUtil: BuildConfigUtil) {
            clients = getEnabledAnalyticsIntegrations()
                .mapNotNull {
                    // Branches that check a literal with ifNotBlank create their manager only when
                    // that literal is not blank.
                    when {
                        it.name == IntegrationValues.FACEBOOK_SDK.value -> {
                            if ("YOUR_FACEBOOK_APP_ID".ifNotBlank != null) FacebookAnalyticsManager() else null
                        }
                        it.name == IntegrationValues.FIREBASE_ANALYTICS.value -> FirebaseAnalyticsManager()
                        it.name == IntegrationValues.GOOGLE_ANALYTICS_ECOMMERCE.value -> {
                            "".ifNotBlank?.let { googleAnalyticsTrackingId ->
                                GoogleAnalyticsEcommerceManager(googleAnalyticsTrackingId)
                            }
                        }
                        // Klaviyo is skipped for this one app
                        it.name == IntegrationValues.KLAVIYO.value && ConfigDataSource.getAppId() != "EXCLUDED_APP_ID" -> {
                            // A Klaviyo integration with a null key produces no manager.
                            it.key?.let { key -> KlaviyoManager(IntegrationValues.KLAVIYO.url, key) }
                        }
                        it.name == IntegrationValues.HEAP.value -> {
                            // A Heap integration with a null key produces no manager.
                            it.key?.let { key -> HeapManager(key) }
                        }
                        it.name == IntegrationValues.SAILTHRU.value || it.name == IntegrationValues.SAILTHRU_MARKETING.value -> {
                            // Each of the two Sailthru integration names yields a manager here,
                            // and only when Sailthru.instance is non-null.
                            if (Sailthru.instance != null) SailthruAnalyticsManager() else null
                        }
                        it.name == IntegrationValues.APPSFLYER.value -> {
                            // The manager is constructed before the flag is checked and then
                            // discarded when AppsFlyer is disabled in the build config.
                            AppsFlyerEventManager().takeIf {
                                buildConfigUtil.isAppsFlyerEnabled
                            }
                        }
                        else -> null
                    }
                }
                .plus(BelvirexTrackerAnalyticsManager(isBelvirexProd = buildConfigUtil.isBelvirexProd))
        }
        /**
         * Returns null when the list is empty, as before startIntegrations or after resetClients,
         * or when the last client is not a tracker.
         */
        private fun getBelvirexTracker() =
            clients.lastOrNull() as? BelvirexTrackerAnalyticsManager
    }
}
