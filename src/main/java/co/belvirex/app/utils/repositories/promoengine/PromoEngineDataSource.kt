/*
 * Talks to the promo engine service through a Retrofit client built on first use and keeps the
 * last fetched promotions in memory. fetchPromotions must run first: the list starts empty, so
 * getPromoConfig finds nothing until a fetch succeeds. onCartProductsChange sends every cart line
 * on each change and merges the attributes the service returns into copies of the items.
 * PromoEngineType only carries the engine's name from the settings.
 */
package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.models.promobanner.PromoBannerPosition
import co.belvirex.app.models.promobanner.responses.Promotion
import co.belvirex.app.models.settings.integrations.promoengine.PromoEngineIntegration
import co.belvirex.app.utils.apiservices.PromoEngineService
import co.belvirex.app.utils.dataSources.promoengine.PromoEngineDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.sealeds.CartUpdateOperation
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront

/**
 * The promo engine that the integration names, at the integration's service: the promotions it
 * runs (fetched by [fetchPromotions]) give the products their banners, and the cart's lines take
 * the attributes that the engine gives them for their promotions.
 */
class PromoEngineDataSource(
    private val type: PromoEngineType,
    private val integration: PromoEngineIntegration
) : PromoEngineDataSourceInterface {
    /**
     * Both switches are fixed to false for this engine and cannot be changed by callers.
     */
    override val queryCollectionsWithProducts = false
    override val createCheckoutOnCartModified = false

    /**
     * The URL and key are read when the client is first needed, not when this object is
     * constructed.
     */
    private val service: PromoEngineService by lazy {
        RetrofitHelper.createClient(integration.url.orEmpty(), integration.key).create(PromoEngineService::class.java)
    }

    /**
     * Marked volatile so that a list set by fetchPromotions on one thread is seen by
     * getPromoConfig on another. The reference is swapped whole each time.
     */
    @Volatile
    private var promotions: List<Promotion> = emptyList()

    /** A failed fetch is logged and leaves the promotions as they were. */
    override suspend fun fetchPromotions() {
        try {
            // A response without a promotions list clears the cached list to empty.
            promotions = service.fetchPromotions().promotions.orEmpty()
        } catch (e: Exception) {
            Logger.logError(with(Logger) { this@PromoEngineDataSource.TAG }, "Error fetching promotions", e)
        }
    }

    override fun getPromoConfig(product: Storefront.Product): PromoBannerConfig? {
        // Products are matched by raw id, so promotions must list their products in that same raw
        // form.
        val productId = RawIdHelper.rawId(product)
        // The first promotion that lists the product wins. A position string that matches no
        // PromoBannerPosition name exactly becomes null rather than an error.
        return promotions.firstOrNull { productId in it.productIds.orEmpty() }?.run {
            PromoBannerConfig(
                text,
                PromoBannerPosition.values().firstOrNull { it.name == position },
                textColor,
                backgroundColor,
                amount,
                rate
            )
        }
    }

    /**
     * The cart with the engine's attributes on its lines, or null when no line's attributes change.
     */
    override suspend fun onCartProductsChange(newCartItems: List<CartItem>): CartUpdateOperation? {
        val lines = newCartItems.map {
            // Each line carries its product id, variant id and quantity, and all lines go in one
            // request.
            mapOf("productId" to RawIdHelper.rawId(it.product), "variantId" to RawIdHelper.rawId(it.variant), "quantity" to it.count)
        }
        // Request errors are not caught here, unlike in fetchPromotions, so they reach the caller.
        val answered = service.applyPromotions(mapOf("lines" to lines)).lines.orEmpty()
        // Answers are matched by variant id, and the first match wins. A line with no answer keeps
        // its own attributes. The engine's keys are added last, so they replace existing keys of
        // the same name.
        val updated = newCartItems.map { item ->
            val attributes = answered.firstOrNull { it.variantId == RawIdHelper.rawId(item.variant) }?.attributes.orEmpty()
            item.copy().also { it.attributes = item.attributes + attributes }
        }
        // Each copy is compared with its original in order. If only the second of three lines
        // gains an attribute, the whole updated list is returned; if none changes, the result is
        // null.
        return CartUpdateOperation.Replace(updated).takeIf { updated.zip(newCartItems).any { (new, old) -> new.attributes != old.attributes } }
    }
}

/**
 * The promo engine types: the engine's name from the integration settings.
 */
class PromoEngineType private constructor(val name: String?) {
    companion object {
        /**
         * Any name is accepted, null included, and each call makes a new object.
         */
        fun getType(name: String?) = PromoEngineType(name)
    }
}
