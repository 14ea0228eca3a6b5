/*
 * Lists three countries, each paired with the name of its store.
 */
package co.belvirex.app.utils.enums

/**
 * The country stores of the Culture Kings shop, each with its Shopify store name.
 */
enum class CultureKingsCountry(val storeName: String) {
    AUSTRALIA("culture-kings"),
    NEW_ZEALAND("culture-kings-nz"),
    UNITED_STATES("culture-kings-us")
}
