/*
 * Builds the app's shop model from the shop query's localization: the default country with its
 * currency, and every available country.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commondomain.commerce.BelvirexShop
import com.shopify.buy3.Storefront

/**
 * The shop that ShopQueries.fetchShopQuery asked for.
 *
 * @throws AsyncException.NullDataException when the answer has no currency for the shop's country.
 */
fun Storefront.QueryRoot.toBelvirexShop(): BelvirexShop {
    // A shop without a currency for its country cannot be built, so this fails instead of
    // returning a partial shop.
    val currencyCode = localization?.country?.currency?.isoCode
        ?: throw AsyncException.NullDataException("The shop's currency is missing")
    return BelvirexShop(
        defaultCountry = BelvirexShop.DefaultCountry(
            currencyCode = currencyCode.name,
            countryCode = localization?.country?.isoCode?.name
        ),
        availableCountries = localization?.availableCountries.orEmpty().map {
            // Each country is recorded as its ISO code, its currency symbol and its currency ISO
            // code, in that order.
            BelvirexCountry(it.isoCode.name, it.currency.symbol, it.currency.isoCode.name)
        }
    )
}
