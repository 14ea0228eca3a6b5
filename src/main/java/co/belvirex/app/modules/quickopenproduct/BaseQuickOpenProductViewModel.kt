/*
 * Holds a quick-open dialog's product, the option values picked so far and the variant they name,
 * and republishes the options and price after every change. setupProduct starts with nothing
 * picked, and updateSelectedVariant preselects every value of a given variant.
 * onProductOptionValueSelected, driven by the option list, records one value and searches for the
 * variant that carries every pick. Each of these paths ends in postOptionsAndPrice, which turns
 * the picks into selected indexes and asks getProductPrice, which subclasses may override, for the
 * price.
 */
package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.utils.extensions.shopify.currencyCompareAtPrice
import co.belvirex.app.utils.extensions.shopify.currencyPrice
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.listeners.QuickOpenProductOptionListener
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import com.shopify.buy3.Storefront

/**
 * The state of a quick-open product dialog: one product, its options with the chosen values, the
 * variant those values name and its price. Subclasses say what the dialog's done button does.
 */
open class BaseQuickOpenProductViewModel(
    protected val cartRepository: CartRepositoryInterface = CartRepository,
    protected val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    protected val promoEngineRepository: PromoEngineRepository = PromoEngineRepository
) : ViewModel(), QuickOpenProductOptionListener {

    val productLiveData = MutableLiveData<Storefront.Product>()
    val productPriceLiveData = MutableLiveData<ProductPrice?>()
    val productOptionsLiveData = MutableLiveData<List<QuickOpenProductOptionViewItem>>()

    /** Fired when the dialog's work is done and it should close. */
    val updateScreenEvent = SingleLiveEvent<Unit>()

    /**
     * Written only by this class or subclasses. It stays null until a variant is given, or until
     * every option has a pick that some variant carries.
     */
    var selectedVariant: Storefront.ProductVariant? = null
        protected set

    private var product: Storefront.Product? = null
    /**
     * Maps an option name to its picked value. An option absent from the map has nothing picked,
     * and a new pick for the same name replaces the old one.
     */
    private val selection = mutableMapOf<String, String>()

    fun setupProduct(product: Storefront.Product) {
        this.product = product
        selection.clear()
        productLiveData.value = product
        postOptionsAndPrice()
    }

    /**
     * Selects [variant] of [product] and every option value it names; a null variant clears the
     * selection.
     */
    fun updateSelectedVariant(product: Storefront.Product, variant: Storefront.ProductVariant?) {
        this.product = product
        selectedVariant = variant
        selection.clear()
        // The variant's selectedOptions become the picks, so the option list then shows its values
        // as chosen. A null variant leaves no picks.
        variant?.selectedOptions?.forEach { selection[it.name] = it.value }
        postOptionsAndPrice()
    }

    override fun onProductOptionValueSelected(productOptionPosition: Int, productOptionValuePosition: Int) {
        // Each early return drops the tap when there is no product or when either position is out
        // of range, leaving the picks and the variant unchanged.
        val product = product ?: return
        val option = product.options?.getOrNull(productOptionPosition) ?: return
        // Example: for options Size and Color with picks Size=M and Color=Red, the variant holding
        // both becomes selected. With only Size picked, no variant matches and the earlier variant
        // stays. With both picked but no such variant, selectedVariant becomes null.
        selection[option.name] = option.values?.getOrNull(productOptionValuePosition) ?: return
        // The variant changes only once every option has a value.
        selectedVariant = product.variants?.edges?.map { it.node }?.firstOrNull { variant ->
            product.options.orEmpty().all { productOption ->
                variant.selectedOptions?.any { it.name == productOption.name && it.value == selection[productOption.name] } == true
            }
        } ?: selectedVariant.takeUnless { product.options.orEmpty().all { selection.containsKey(it.name) } }
        postOptionsAndPrice()
    }

    /**
     * The price of the selected variant; null when there is no product.
     */
    open fun getProductPrice(product: Storefront.Product?): ProductPrice? {
        // The price fields come from selectedVariant, not from the product. So with no variant
        // picked, a ProductPrice is still built from whatever the currency extensions give for a
        // null variant.
        return product?.let {
            ProductPrice(
                product = it,
                price = selectedVariant.currencyPrice,
                compareAtPrice = selectedVariant.currencyCompareAtPrice,
                currency = selectedVariant.currency,
                promoConfigs = promoEngineRepository.getPromoConfig(it)
            )
        }
    }

    private fun postOptionsAndPrice() {
        val product = product ?: return
        // Builds one view item per option, in product order. selectedIndex is the pick's position
        // among the option's values, or null when nothing is picked or the pick is not among them;
        // for example, values S, M, L with pick M give 1.
        productOptionsLiveData.value = product.options.orEmpty().map { option ->
            val values = option.values.orEmpty()
            QuickOpenProductOptionViewItem(
                name = option.name,
                values = values,
                selectedIndex = values.indexOf(selection[option.name]).takeIf { it != -1 }
            )
        }
        // Posted after the options, so both reflect the same picks.
        productPriceLiveData.value = getProductPrice(product)
    }
}
