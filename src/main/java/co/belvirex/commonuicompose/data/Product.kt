package co.belvirex.commonuicompose.data

/**
 * A product line as the order summary shows it: price without its currency symbol, the symbol
 * apart, and the chosen option values (such as size and colour).
 */
data class Product(
    val name: String,
    val price: String = "",
    val currencySymbol: String = "",
    val quantity: Int = 1,
    val imageUrl: String? = null,
    val options: List<String> = emptyList(),
)
