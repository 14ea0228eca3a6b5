/*
 * Keeps a customer's single wishlist in sync with a remote wishlist service reached through
 * Retrofit, and implements the shared wishlist data source contract. Most operations first look up
 * the user id from UserRepository and return an empty result or null when there is none. Requests
 * are signed with a per-user hash that is cached in preferences. Fetch and add build Wishlist
 * objects from the service's response, while removal trims the caller's own Wishlist after the
 * service calls succeed. Variant updates chain a removal and then an addition.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.R
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.apiservices.SimplisticWishlistService
import co.belvirex.app.utils.extensions.setHttpInterceptor
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper.SimplisticNetworkRequestHelper
import co.belvirex.app.utils.helpers.simplistic.simplisticnetworkrequesthelper.SimplisticNetworkRequestHelperInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlist
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistRemoveRequestBody
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistRequestBody
import co.belvirex.datamodel.models.wishlist.simplistic.SimplisticWishlistResponse
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.helpers.HmacSHA256Helper

import com.shopify.buy3.Storefront

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * As a singleton, the lazily built Retrofit service and request helper are created once and shared
 * by every caller.
 */
object SimplisticDataSource : WishlistDataSourceInterface {

    override val supportsMultiWishlist: Boolean = false
    private val resourceRepository : ResourceRepositoryInterface = ResourceRepository
    /**
     * Resolved once, when the object is first initialised, so every Wishlist built by toWishlist
     * carries this same localized name.
     */
    private val defaultWishlistName = resourceRepository.getString(R.string.wishlist_default_name)
    /**
     * Built on first access, so the host is chosen from the store repository at that moment and
     * not re-read later. The path ends with a slash, which Retrofit requires of a base URL.
     */
    private val simplisticWishlistService: SimplisticWishlistService? by lazy {
        Retrofit.Builder()
            .baseUrl(getSimplisticUrl())
            .client(OkHttpClient.Builder().setHttpInterceptor().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SimplisticWishlistService::class.java)
    }
    val logger: LogInterface = Logger
    private val wishlistNetworkRequestHelper: SimplisticNetworkRequestHelperInterface by lazy {
        SimplisticNetworkRequestHelper
    }

    /**
     * Adding is refused when the passed wishlist already holds this many items: 250 items throws,
     * while 249 lets the request go ahead.
     */
    private const val MAX_WISH_LIST_ITEMS = 250

    /** The id of the customer's one list, which the service itself does not name. */
    private const val WISHLIST_ID = "simplistic"

    private fun getSimplisticUrl(): String =
        StringBuilder("https://").apply {
            append(
                when {
                    ShopifyStoreRepository.isFashionNovaProd() -> "wishlist.store.example"
                    else -> "tools.simplistic.com"
                }
            )

            append("/apps_wishlist_api/")
        }.toString()

    private fun getSimplisticIntegration() = IntegrationHelper.getIntegration(IntegrationValues.SIMPLISTIC)

    /**
     * A missing integration gives false, just as an integration that is present but disabled does.
     */
    override fun isEnabled(): Boolean = getSimplisticIntegration()?.enabled == true

    override suspend fun fetchAllWishlists(): List<Wishlist> {
        // With no signed-in user the result is no lists at all, not an error.
        val customerId = getCustomerId() ?: return emptyList()
        return try {
            // The callback wraps the blocking execute() call in a suspend call. A null service or
            // a null response body gives a null response, which toWishlist turns into an empty
            // item list.
            val response: SimplisticWishlistResponse? = SuspendAsyncHelper.runAsSuspendAsync { onSuccess, _ ->
                onSuccess(simplisticWishlistService?.getWishlist(customerId, getCtkHash(customerId))?.execute()?.body())
            }
            // Each successful fetch returns a list with one element, because the service keeps one
            // list per customer.
            listOf(response?.wishlist?.items.toWishlist())
        } catch (exc: Exception) {
            logger.logError(Logger.getTAG(this), exc.message, exc)
            // Failures are logged and reported as one empty wishlist, not as an empty list.
            return listOf(emptyList<WishItem>().toWishlist())
        }
    }

    override suspend fun addItemToWishlist(variantRawId: String, product: Storefront.Product, wishlist: Wishlist?): Wishlist? {
        val customerId = getCustomerId() ?: return null
        // A null wishlist counts as zero items through orZero. The check runs before any network
        // call, and its exception is not caught below.
        if ((wishlist?.items?.size).orZero() >= MAX_WISH_LIST_ITEMS) throw WishlistException.AddToWishlistException(resourceRepository.getString(R.string.wishlist_error_max_favorites_reached, MAX_WISH_LIST_ITEMS))

        val productRawId = RawIdHelper.rawId(product)
        val handle = product.handle
        val ctkHash = getCtkHash(customerId)
        val requestBody = SimplisticWishlistRequestBody(customerId, productRawId, variantRawId, handle, ctkHash)
        // Exceptions inside the try are logged and turned into null. A null result from a missing
        // service or from the helper falls through to the elvis, which throws
        // AddToWishlistException outside the try.
        val responseWishlist = try {
            simplisticWishlistService?.let {
                wishlistNetworkRequestHelper.addVariantToWishlist(variantRawId, it.addVariant(requestBody))
            }
        } catch (exc: Exception) {
            logger.logError(Logger.getTAG(this), exc.message, exc)
            return null
        } ?: throw WishlistException.AddToWishlistException()
        // The service's item order is kept, except that the added product moves to the front.
        return responseWishlist.items.toWishlist().fixWishlist(product)
    }

    override suspend fun removeVariantsFromWishlist(variantsRawIds: List<String>, product: Storefront.Product?, wishlist: Wishlist?): Wishlist? {
        // Errors are collected instead of thrown, so the removal of every variant is attempted
        // before the method fails.
        val errors = mutableListOf<Exception>()
        val customerId = getCustomerId() ?: return null
        val calls = getRemoveCallsByVariantId(variantsRawIds, customerId)
        // Thrown for an empty id list, and also when no call could be built because the service is
        // null.
        if (calls.isEmpty()) throw WishlistException.NoVariantsToRemoveFromWishlistException
        calls.forEach { (variantId, call) ->
            try {
                wishlistNetworkRequestHelper.removeVariantIdFromWishlist(variantId, call)
            } catch (exc: Exception) {
                // A removal already requested for this variant is not treated as an error
                if (exc !is WishlistException.WishlistUpdateAlreadyRequestedException) {
                    errors.add(exc)
                }
            }
        }
        if (errors.isNotEmpty()) throw WishlistException.RemoveFromWishlistException()
        // The result comes from the caller's wishlist, not from the server responses. Items whose
        // variant id was removed are filtered out, and a null wishlist gives an empty list.
        val fixedWishlist = wishlist?.items?.toMutableList()?.apply { removeAll { it.variantId in variantsRawIds } }.orEmpty()
        return SimplisticWishlist(fixedWishlist).items.toWishlist()
    }

    override suspend fun updateVariantInWishlist(product: Storefront.Product, newVariantId: String, oldVariantId: String, wishlist: Wishlist?): Wishlist {
        return try {
            // Both guards are caught below and wrapped again, so this method only throws
            // UpdateWishlistItemException.
            if (wishlist == null) throw WishlistException.UpdateWishlistItemException("wishlist is null")
            if (wishlist.items.isNullOrEmpty()) throw Exception()
            // Removal runs first, and its trimmed wishlist goes into the add, so the size limit is
            // checked against the count after removal. If the add returns null, the original
            // wishlist is returned, and it still holds the old variant.
            removeVariantsFromWishlist(listOf(oldVariantId), product, wishlist)
                .let { addItemToWishlist(newVariantId, product, it) } ?: wishlist
        } catch (exc: Exception) {
            logger.logError(Logger.getTAG(this), exc.message, exc)
            throw WishlistException.UpdateWishlistItemException(exc.message)
        }
    }

    /**
     * Returns a separate empty list with a blank name; nothing is sent to the service.
     */
    override suspend fun createNewWishlist(wishlistName: String): Wishlist {
        // Simplistic does not support multiple wishlists
        // Will not implement creating new wishlist
        return Wishlist(emptyList(), name = "")
    }

    override suspend fun updateWishlistName(newName: String, wishlist: Wishlist): Wishlist {
        // no-op
        // This api is not supported.
        // Please check supportsMultiWishlist to see if we can call this method or not.
        return wishlist
    }

    override suspend fun deleteWishlist(wishlistId: String) {
        // no op
        // This api is not supported.
        // Please check supportsMultiWishlist to see if we can call this method or not.
    }

    private suspend fun getCustomerId(): String? = UserRepository.getUserId()

    /**
     * mapNotNull drops the variants for which no call could be built, so the result can be shorter
     * than the input.
     */
    private fun getRemoveCallsByVariantId(variantsRawIds: List<String>, customerId: String): List<Pair<String, Call<SimplisticWishlistResponse>>> = variantsRawIds.mapNotNull {
        val call = createRemoveFromWishlistCall(customerId, it)
        call?.let { c -> it to c }
    }

    /**
     * Returns null when the customer id or the service is null. The call is only built here; the
     * request helper executes it later.
     */
    private fun createRemoveFromWishlistCall(customerId: String?, variantRawId: String): Call<SimplisticWishlistResponse>? {
        return customerId?.let {
            val requestBody = SimplisticWishlistRemoveRequestBody(customerId, variantRawId, getCtkHash(customerId))
            simplisticWishlistService?.removeVariant(requestBody)
        }
    }

    /**
     * Moves the item of the given product to the top of the wishlist.
     */
    private fun Wishlist.fixWishlist(product: Storefront.Product): Wishlist {
        // Works on a copy and then assigns it back, which changes this Wishlist in place and
        // returns the same instance.
        val items = items.toMutableList()
        // Only the first item that matches the product's raw id moves, for example [A, B, P]
        // becomes [P, A, B].
        items.firstOrNull { it.productId == RawIdHelper.rawId(product) }?.let {
            items.remove(it)
            items.add(0, it)
        }
        this.items = items.toList()
        return this
    }

    private fun getCtkHash(userId: String): String {
        // A stored non-blank hash is returned as it is. Otherwise an HMAC-SHA256 of the user id is
        // computed and stored.
        return PreferencesHelper.getInstance().ctkHash?.takeIf { it.isNotBlank() } ?: run {
            val secret = "YOUR_CTK_HASH_SECRET"
            val encoded = HmacSHA256Helper.encode(secret, userId)
            PreferencesHelper.getInstance().ctkHash = encoded
            // If encode yields null, an empty string is returned, and the next call computes the
            // hash again because the stored value is not non-blank.
            encoded.orEmpty()
        }
    }

    /**
     * A null list becomes empty, and every list built here gets the default name and the fixed id
     * WISHLIST_ID.
     */
    private fun List<WishItem>?.toWishlist(): Wishlist = Wishlist(this.orEmpty(), name = defaultWishlistName, listId = WISHLIST_ID)
}
