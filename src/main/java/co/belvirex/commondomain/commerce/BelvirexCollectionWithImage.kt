package co.belvirex.commondomain.commerce

/**
 * A collection with the image that stands for it (its own, or its first product's).
 */
data class BelvirexCollectionWithImage(
    val collection: BelvirexCollection,
    val imageUrl: String?,
)
