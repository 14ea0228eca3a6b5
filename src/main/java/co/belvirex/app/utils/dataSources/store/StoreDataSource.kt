package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.utils.pokos.ShippingFieldValidation

/**
 * The rules a store sets for its checkout's shipping address.
 */
interface StoreDataSource {
    /** Whether the store ships to the country with ISO code [countryCode]. */
    fun validateShippingCountry(countryCode: String): ShippingFieldValidation
}
