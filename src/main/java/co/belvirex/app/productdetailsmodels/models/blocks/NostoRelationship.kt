/*
 * Read from the recommendations vendor's relationshipType, ignoring case, so bought_together also
 * matches.
 */
package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * How the related products of a recommendations block relate to the product shown.
 */
enum class NostoRelationship {
    BOUGHT_TOGETHER
}
