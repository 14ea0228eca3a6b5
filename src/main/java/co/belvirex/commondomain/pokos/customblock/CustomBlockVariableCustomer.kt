package co.belvirex.commondomain.pokos.customblock

/**
 * The "customer" variable that custom blocks read: the signed-in customer.
 */
data class CustomBlockVariableCustomer(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
)
