/*
 * Turns an incoming Intent into a ResolvedDeepLink, and a ResolvedDeepLink into a flat string map
 * of intent data. validateDeepLink tests link sources in a fixed order: AppsFlyer OneLink host,
 * Sailthru, AppsFlyer fallback, then Iterable extras. If none match, it hands the URI to
 * resolveDeepLink, which classifies it by substrings of its path. An intent with no data URI, or
 * whose chosen branch yields null, falls back to resolveCustomNotification, which reads
 * push-notification extras and a Gson-parsed Destination. Each URI passed to resolveDeepLink also
 * assigns fresh UTM parameters through preferencesHelper. buildIntentDataFromResolvedDeepLink is a
 * separate step that maps a result to fixed extra keys.
 */
package co.belvirex.app.utils.helpers

import android.content.Intent
import android.net.Uri
import co.belvirex.app.analytics.models.UTMParams
import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.commondomain.models.Destination
import co.belvirex.commondomain.models.Type
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.models.customnotifications.QueryParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.google.gson.Gson
import com.belvirex.tracker.events.CartViewSource
import java.util.HashMap

/**
 * Each collaborator defaults to a shared instance. sailthru may be null, in which case Sailthru
 * links are still claimed by validateDeepLink but no SDK call is made.
 */
class DeepLinkHelper(
    private val urlUtil: UrlUtilInterface = UrlUtilWrapper,
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val sailthru: Sailthru? = Sailthru.instance,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
) {
    /**
     * Determine Deep Link by passed in Intent
     * @param intent - Intent with Action as View and the Data containing the Deep Link
     */
    fun validateDeepLink(intent: Intent): ResolvedDeepLink? {
        // The elvis applies to the whole let, so a null from any branch also goes to
        // resolveCustomNotification, not just a missing data URI. That includes the Sailthru
        // branch, an Iterable intent without a known extra, or an unmatched URI.
        return intent.data?.let { uri ->
            // First, check if the link is an AppsFlyer One Link
            when {
                // The first matching test wins, so a OneLink host is never checked as Sailthru,
                // Iterable or a path.
                isAppsFlyerOneLink(uri) -> ResolvedDeepLink.AppsFlyerOneLink

                // Second, check if the link is a Sailthru Link
                isSailthruLinkIntent(intent) -> {
                    // The SDK call is skipped when sailthru is null; either way null is returned,
                    // which leads to the custom-notification fallback.
                    sailthru?.handleSailthruLink(uri)
                    null // The Sailthru SDK handles the link itself
                }

                // Third, check for AppsFlyer Deep Link Fallback
                isAppsFlyerFallbackIntent(intent) -> {
                    // The deep_link_value query parameter carries a whole link, and its parsed
                    // form goes through path classification. A missing parameter gives null.
                    val deepLinkValue = uri.getQueryParameter(APPSFLYER_DEEPLINK_VALUE)
                    resolveDeepLink(deepLinkValue?.let { Uri.parse(it) })
                }

                // Fourth, check for the Iterable Deep Link
                isIterableIntent(intent) -> {
                    when {
                        // Extras are tried in the order collection, product, variant, so an intent
                        // carrying several opens the first one found. A variant id alone opens a
                        // product by variant, with no handle.
                        intent.hasExtra("collection_id") ->
                            ResolvedDeepLink.CollectionWithId(
                                intent.extras?.getString("collection_id")
                            )

                        intent.hasExtra("product_id") ->
                            ResolvedDeepLink.ProductWithId(
                                intent.extras?.getString("product_id")
                            )

                        intent.hasExtra("variant_id") ->
                            ResolvedDeepLink.ProductWithHandle(
                                null,
                                intent.extras?.getString("variant_id")
                            )

                        else -> null
                    }
                }

                else -> {
                    resolveDeepLink(uri)
                }
            }
        } ?: resolveCustomNotification(intent)
    }

    fun resolveDeepLink(uri: Uri?): ResolvedDeepLink? {
        // A null URI returns before UTM capture, so stored UTM parameters stay untouched.
        if (uri == null) return null
        val path = uri.path.orEmpty()
        val lastPathSegment = uri.lastPathSegment
        // Product wins over collection, and only the product test lowercases the path. So
        // "/collections/sale/products/shirt" gives a product, while "/Collections/sale" matches
        // neither and falls through to the home and web checks.
        val isProduct = path.lowercase().contains(DEEPLINK_PRODUCT)
        val isCollection = path.contains(DEEPLINK_COLLECTION) && !isProduct

        // This runs for every non-null URI before classification, even one that resolves to null.
        // A new UTMParams is assigned each time, with null for any parameter absent from the
        // query.
        captureUTMParams(uri)

        return when {
            isProduct -> {
                when {
                    path.lowercase().contains(DEEPLINK_PRODUCT_ID) -> {
                        // The id segment names the product: "/products/product_id/2005".
                        ResolvedDeepLink.ProductWithId(RawIdHelper.toProductId(lastPathSegment.orEmpty()))
                    }

                    // A "variant" segment (not a handle that contains the word):
                    // "/products/variant/3012" opens the variant's product on that variant.
                    path.lowercase().contains("/$DEEPLINK_VARIANT/") -> {
                        ResolvedDeepLink.ProductWithHandle(null, lastPathSegment)
                    }

                    else -> {
                        // Plain handle path: "/products/blue-shirt?variant=77" gives handle
                        // "blue-shirt" and variant "77". Without the query, the variant is null.
                        val variant = uri.getQueryParameter(DEEPLINK_VARIANT)
                        ResolvedDeepLink.ProductWithHandle(lastPathSegment, variant)
                    }
                }
            }

            isCollection -> {
                when {
                    // The id test lowercases the path, though isCollection did not.
                    // "/collections/collection_id/88" gives CollectionWithId of
                    // toCollectionId("88"), and "/collections/summer" gives handle "summer".
                    path.lowercase().contains(DEEPLINK_COLLECTION_ID) -> {
                        ResolvedDeepLink.CollectionWithId(RawIdHelper.toCollectionId(lastPathSegment.orEmpty()))
                    }

                    else -> {
                        ResolvedDeepLink.CollectionWithHandle(lastPathSegment)
                    }
                }
            }

            // This is reached only for paths naming neither products nor collections. A
            // store-domain URI with no path segments is Home; any other URI that urlUtil accepts
            // opens in a web view; anything else gives null.
            isHome(uri) -> ResolvedDeepLink.Home

            shouldOpenWebView(uri) -> ResolvedDeepLink.Url(uri.toString())

            else -> null
        }
    }

    /**
     * Stores the UTM query parameters of the deep link
     */
    private fun captureUTMParams(uri: Uri) {
        preferencesHelper.utmParams =
            UTMParams(
                uri.getQueryParameter(UTM_SOURCE),
                uri.getQueryParameter(UTM_MEDIUM),
                uri.getQueryParameter(UTM_CAMPAIGN),
                uri.getQueryParameter(UTM_CONTENT),
                uri.getQueryParameter(UTM_TERM)
            )
    }

    /**
     * Null, AppsFlyerOneLink and Home give an empty map. Values may be null, and key spelling
     * differs by case (collectionHandle versus collection_id), so readers must use these exact
     * keys. Page-type results carry destination_page, plus tabIndex for the dashboard and a
     * push_notification_direct source for the cart.
     */
    fun buildIntentDataFromResolvedDeepLink(resolvedDeepLink: ResolvedDeepLink?): HashMap<String, String?> =
        hashMapOf<String, String?>().also { data ->
            when (resolvedDeepLink) {
                null,
                is ResolvedDeepLink.AppsFlyerOneLink,
                is ResolvedDeepLink.Home -> {
                    //Do nothing
                }

                is ResolvedDeepLink.ProductWithHandle -> {
                    data["product_handle"] = resolvedDeepLink.productHandle
                    data["variant_id"] = resolvedDeepLink.productVariant
                }

                is ResolvedDeepLink.CollectionWithHandle -> {
                    data["collectionHandle"] = resolvedDeepLink.collectionHandle
                }

                is ResolvedDeepLink.Url -> {
                    data["url"] = resolvedDeepLink.url
                }

                is ResolvedDeepLink.CollectionWithId -> {
                    data["collection_id"] = resolvedDeepLink.collectionId
                }

                is ResolvedDeepLink.ProductWithId -> {
                    data["product_id"] = resolvedDeepLink.productId
                }

                is ResolvedDeepLink.DashboardTab -> {
                    data["destination_page"] = DestinationPage.DASHBOARD.pathName
                    data["tabIndex"] = resolvedDeepLink.tabIndex
                }

                is ResolvedDeepLink.Wishlist -> {
                    data["destination_page"] = DestinationPage.WISHLIST.pathName
                }

                is ResolvedDeepLink.Cart -> {
                    data["destination_page"] = DestinationPage.CART.pathName
                    data["source"] = CartViewSource.push_notification_direct.name
                }

                is ResolvedDeepLink.Account -> {
                    data["destination_page"] = DestinationPage.ACCOUNT.pathName
                }

                is ResolvedDeepLink.Orders -> {
                    data["destination_page"] = DestinationPage.ORDERS.pathName
                }
            }
        }

    /**
     * This is an exact host match against the configured OneLink host; path and query are ignored.
     */
    private fun isAppsFlyerOneLink(uri: Uri) = uri.host == buildConfigUtil.appsFlyerOneLinkUrl

    private fun shouldOpenWebView(uri: Uri) = urlUtil.isValidUrl(uri.toString()) && !isHome(uri)

    private fun isHome(uri: Uri) =
        uri.host == buildConfigUtil.storeDomain && uri.pathSegments.isEmpty()

    /**
     * Requires a VIEW action, the https scheme and a host equal to buildConfigUtil.sailthruScheme.
     * Because of the blank check, a blank configured value can never match.
     */
    fun isSailthruLinkIntent(intent: Intent) =
        intent.action == Intent.ACTION_VIEW &&
                intent.scheme == "https" &&
                intent.data?.host?.isNotBlank() == true &&
                intent.data?.host == buildConfigUtil.sailthruScheme

    /**
     * Depends only on the presence of the itbl extra, regardless of action or data.
     */
    fun isIterableIntent(intent: Intent) = intent.hasExtra(ITERABLE_DEEP_LINK)

    /**
     * This is a substring test on the whole URI string, so af_deeplink anywhere in the host, path
     * or query qualifies.
     */
    fun isAppsFlyerFallbackIntent(intent: Intent) =
        intent.action == Intent.ACTION_VIEW && intent.data?.toString()
            ?.contains(APPSFLYER_DEEPLINK) == true

    private fun resolveCustomNotification(intent: Intent): ResolvedDeepLink? {
        // Without a type extra, this is not a custom notification and the result is null.
        val type = intent.getStringExtra(CUSTOM_NOTIFICATION_TYPE) ?: return null

        val destinationJson = intent.getStringExtra(CUSTOM_NOTIFICATION_DESTINATION) ?: ""
        // A missing destination extra is parsed as an empty string. destination may be null, and
        // every later read of it is null-guarded.
        val destination = Gson().fromJson(destinationJson, Destination::class.java)
        val destinationPage = destination?.page

        return when {
            // Either the type or the destination page selects a branch, and product is tested
            // before collection. So type "collection" with page PRODUCT resolves as a product.
            type == "product" || destinationPage == DestinationPage.PRODUCT -> {
                // The productId extra wins, and the destination id is read only when that extra is
                // absent. An empty extra is not null, so it skips the destination id and lands in
                // the handle branch: productId "" with handle "tee" gives ProductWithHandle("tee",
                // null).
                var productId = intent.getStringExtra(CUSTOM_NOTIFICATION_PRODUCT_ID)
                if (productId == null) productId =
                    destination?.getQueryParameterOrLastPathSegment(QueryParameter.ID)

                if (!productId.isNullOrEmpty()) {
                    ResolvedDeepLink.ProductWithId(RawIdHelper.toProductId(productId))
                } else {
                    val productHandle = destination?.getQueryParameter(QueryParameter.HANDLE)
                    ResolvedDeepLink.ProductWithHandle(productHandle, null)
                }
            }

            type == "collection" || destinationPage == DestinationPage.COLLECTION -> {
                // Same precedence as the product case, using the collectionId extra and
                // CollectionWithId.
                var collectionId = intent.getStringExtra(CUSTOM_NOTIFICATION_COLLECTION_ID)
                if (collectionId == null) collectionId =
                    destination?.getQueryParameterOrLastPathSegment(QueryParameter.ID)

                if (!collectionId.isNullOrEmpty()) {
                    ResolvedDeepLink.CollectionWithId(RawIdHelper.toCollectionId(collectionId))
                } else {
                    val collectionHandle = destination?.getQueryParameter(QueryParameter.HANDLE)
                    ResolvedDeepLink.CollectionWithHandle(collectionHandle)
                }
            }

            type == "custom" -> {
                // A WEB destination with a url opens that url. Otherwise the page decides: a
                // missing tab index is passed as an empty string, and an unknown or null page
                // opens Home.
                if (destination?.type == Type.WEB && destination.url.isNotNull()) {
                    destination.url?.let { ResolvedDeepLink.Url(it) }
                } else when (destinationPage) {
                    DestinationPage.DASHBOARD -> {
                        val tabIndex = destination?.getQueryParameter(QueryParameter.TAB_INDEX)
                        ResolvedDeepLink.DashboardTab(tabIndex.orEmpty())
                    }

                    DestinationPage.WISHLIST -> ResolvedDeepLink.Wishlist
                    DestinationPage.CART -> ResolvedDeepLink.Cart
                    DestinationPage.ACCOUNT -> ResolvedDeepLink.Account
                    DestinationPage.ORDERS -> ResolvedDeepLink.Orders
                    else -> ResolvedDeepLink.Home
                }
            }

            else -> {
                // Unrecognised types open Home instead of returning null.
                ResolvedDeepLink.Home
            }
        }
    }

    /**
     * DEEPLINK_* values are substrings matched against URI paths, CUSTOM_NOTIFICATION_* values are
     * intent extra keys, and the UTM names are query parameter keys.
     */
    companion object {

        private const val UTM_SOURCE = "utm_source"
        private const val UTM_MEDIUM = "utm_medium"
        private const val UTM_CAMPAIGN = "utm_campaign"
        private const val UTM_CONTENT = "utm_content"
        private const val UTM_TERM = "utm_term"

        const val ITERABLE_DEEP_LINK = "itbl"

        const val APPSFLYER_DEEPLINK = "af_deeplink"
        const val APPSFLYER_DEEPLINK_VALUE = "deep_link_value"

        const val DEEPLINK_PRODUCT = "product"
        const val DEEPLINK_COLLECTION = "collection"
        const val DEEPLINK_VARIANT = "variant"
        const val DEEPLINK_CUSTOM = "custom"

        const val DEEPLINK_PRODUCT_ID = "product_id"
        const val DEEPLINK_COLLECTION_ID = "collection_id"

        const val CUSTOM_NOTIFICATION_TYPE = "type"
        const val CUSTOM_NOTIFICATION_TITLE = "title"
        const val CUSTOM_NOTIFICATION_BODY = "body"
        const val CUSTOM_NOTIFICATION_ATTACHMENT = "attachment"
        const val CUSTOM_NOTIFICATION_DESTINATION = "destination"
        const val CUSTOM_NOTIFICATION_PRODUCT_ID = "productId"
        const val CUSTOM_NOTIFICATION_COLLECTION_ID = "collectionId"
    }
}
