/*
 * Builds the one Storefront query behind the shop's localization data, which ShopifyShopDataSource
 * sends and maps.
 */
package co.belvirex.app.utils.dataSources.shop

import com.shopify.buy3.Storefront

object ShopQueries {

    /**
     * The shop's own country (no country context) and the currency it sells in there, and every
     * country it sells to with its currency.
     */
    fun fetchShopQuery(): Storefront.QueryRootQuery = Storefront.query { root ->
        root.localization { localization ->
            localization.country { country ->
                country.isoCode()
                country.currency { it.isoCode() }
            }
            localization.availableCountries { country ->
                country.isoCode()
                // Available countries also ask for the currency symbol, which the shop's own
                // country does not.
                country.currency { it.isoCode().symbol() }
            }
        }
    }
}
