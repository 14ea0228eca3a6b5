package co.belvirex.commondomain.pokos.customblock

/**
 * One product metafield as custom blocks read it.
 */
data class CustomBlockVariableMetafield(
    val key: String,
    val namespace: String,
    val value: String?,
)
