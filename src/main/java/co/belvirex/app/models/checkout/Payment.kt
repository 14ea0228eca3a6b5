package co.belvirex.app.models.checkout

/**
 * A payment made for a checkout; [errorMessage] is set when it failed.
 */
data class Payment(
    val id: String,
    val ready: Boolean?,
    val errorMessage: String?,
    val amount: Money?,
)
