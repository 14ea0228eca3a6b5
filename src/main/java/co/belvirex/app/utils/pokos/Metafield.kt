/*
 * Models the product metafields the app looks up, each identified by a namespace and a key plus a
 * fixed MetafieldType. The sealed hierarchy has exactly one subclass per enum entry. The data
 * classes take namespace and key from the caller, while the four sister-product objects carry
 * fixed values. alias defaults to the type's enum name and is overridden only by custom blocks.
 */
package co.belvirex.app.utils.pokos

sealed class Metafield(open val namespace: String, open val key: String, val type: MetafieldType) {

    /**
     * Computed in the base constructor from type. For example, PDPCountdownTimerMetafield gets
     * "PDPCountdownTimer" whatever its key is.
     */
    open val alias: String = type.toString()

    enum class MetafieldType {
        PDPCountdownTimer, CustomBlock, CustomTitle, GiftThresholdAmount, RelatedProducts, ImageTagVariant, LowestCostVariant,
        SisterProductSize, SisterProductPlus, SisterProductMisses, SisterProductPetite
    }

    /**
     * Equality and hashing of these data classes use only namespace and key, because the type is
     * fixed by the subclass.
     */
    data class PDPCountdownTimerMetafield(override val namespace: String, override val key: String) : Metafield(namespace = namespace, key = key, MetafieldType.PDPCountdownTimer)

    data class CustomTitleMetafield(override val namespace: String, override val key: String) : Metafield(namespace = namespace, key = key, MetafieldType.CustomTitle)

    data class GiftThresholdAmountMetafield(override val namespace: String, override val key: String) : Metafield(namespace = namespace, key = key, MetafieldType.GiftThresholdAmount)

    /**
     * Worked alias: with a key hash of -42 and a namespace hash of 7, the alias becomes
     * "CustomBlock" + 42 + 7 = "CustomBlock427". Starting from "" makes the expression string
     * concatenation, so type contributes its enum name.
     */
    data class CustomBlockMetafield(override val namespace: String, override val key: String) : Metafield(namespace = namespace, key = key, MetafieldType.CustomBlock) {

        // Unique per namespace/key pair so several custom blocks can coexist
        override val alias: String = "" + type + Math.abs(key.hashCode()) + Math.abs(namespace.hashCode())
    }

    data class RelatedProductsMetafield(override val namespace: String, override val key: String) :
        Metafield(namespace = namespace, key = key, MetafieldType.RelatedProducts)

    data class ImageTagVariantMetafield(override val namespace: String, override val key: String) :
        Metafield(namespace = namespace, key = key, MetafieldType.ImageTagVariant)

    data class LowestCostVariantMetafield(override val namespace: String, override val key: String) :
        Metafield(namespace = namespace, key = key, MetafieldType.LowestCostVariant)

    /**
     * These are singletons, so each compares equal only to itself. All four share namespace
     * "r1_product" and differ by key and type.
     */
    object SisterProductSizeMetafield : Metafield(namespace = "r1_product", key = "size_designation", MetafieldType.SisterProductSize)
    object SisterProductPlusMetafield : Metafield(namespace = "r1_product", key = "plus_link", MetafieldType.SisterProductPlus)
    object SisterProductMissesMetafield : Metafield(namespace = "r1_product", key = "misses_link", MetafieldType.SisterProductMisses)
    object SisterProductPetiteMetafield : Metafield(namespace = "r1_product", key = "petite_link", MetafieldType.SisterProductPetite)
}
