package co.belvirex.app.utils.constants

/**
 * Store names, variant titles, discount codes and country codes that single shops are told apart by.
 */
object ShopifyConstants {

    /**
     * The Shopify store names of the Petal & Pup shops.
     */
    val PETAL_AND_PUP_SHOPIFY_STORES = listOf("petal-and-pup", "petal-and-pup-au")

    /**
     * Variant titles that are plus sizes.
     */
    val plusSizes = listOf("1X", "2X", "3X", "4X")

    /**
     * Discount codes that only employees of the Fashion Nova shop hold.
     */
    val fashionNovaEmployeeDiscounts = listOf("FNEMPLOYEE")

    /**
     * Countries (ISO codes, upper case) whose checkouts show duties.
     */
    val COUNTRY_CODE_SHOW_DUTIES = listOf("CA", "GB", "AU")
}
