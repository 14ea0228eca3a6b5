/*
 * Base store rules that accept every shipping country; the class is open so stores with no
 * restriction of their own can extend it unchanged.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.utils.pokos.ShippingFieldValidation

/**
 * A store that ships wherever its checkout offers shipping, so every country passes here.
 */
open class DefaultStoreDataSource : StoreDataSource {
    override fun validateShippingCountry(countryCode: String): ShippingFieldValidation = ShippingFieldValidation.Valid
}
